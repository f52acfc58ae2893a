/*
 * Pairs a recordTime String with the list of Object_SchoolStudentRecord punches grouped under it.
 * Each record also carries its own recordTime, and this class does not check that the two agree.
 * The list is null until set.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 一天的打卡汇总及其打卡记录
 */
public class Object_StudentAttenceDto implements Serializable {

    private String recordTime;
    private List<Object_SchoolStudentRecord> schoolStudentRecord;

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public List<Object_SchoolStudentRecord> getSchoolStudentRecord() {
        return schoolStudentRecord;
    }

    public void setSchoolStudentRecord(List<Object_SchoolStudentRecord> schoolStudentRecord) {
        this.schoolStudentRecord = schoolStudentRecord;
    }
}
