/*
 * One day's check-in summary: recordTime names the day as text and schoolStudentRecord holds that
 * day's records.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 一天的打卡汇总及其打卡记录
 */
public class StudentAttenceDto_Object implements Serializable {

    private String recordTime;
    /**
     * Typed with the older-name subclass, so a JSON parser fills the list with
     * SchoolStudentRecord_Object items. It stays null when the JSON has no such array.
     */
    private List<SchoolStudentRecord_Object> schoolStudentRecord;

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public List<SchoolStudentRecord_Object> getSchoolStudentRecord() {
        return schoolStudentRecord;
    }

    public void setSchoolStudentRecord(List<SchoolStudentRecord_Object> schoolStudentRecord) {
        this.schoolStudentRecord = schoolStudentRecord;
    }
}
