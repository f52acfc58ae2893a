package cn.com.obretec.xiaobilin.models;

/**
 * Older name of {@link Object_CreateReportList}: one pupil while entering scores.
 */
public class CreateReportList_Object extends Object_CreateReportList {
}
