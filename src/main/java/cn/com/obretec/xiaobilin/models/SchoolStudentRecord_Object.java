package cn.com.obretec.xiaobilin.models;

/**
 * Older name of {@link Object_SchoolStudentRecord}: one attendance record.
 */
public class SchoolStudentRecord_Object extends Object_SchoolStudentRecord {
}
