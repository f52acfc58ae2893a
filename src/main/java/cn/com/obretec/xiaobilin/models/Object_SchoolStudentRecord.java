/*
 * Holds one attendance punch as four Strings: recordTime, recordContent, flag and status. Values
 * are stored and returned as given, so flag and status carry whatever codes the data had, and the
 * time is text rather than a date.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 一条考勤打卡记录
 */
public class Object_SchoolStudentRecord implements Serializable {

    private String recordTime;
    private String recordContent;
    private String flag;
    private String status;

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getRecordContent() {
        return recordContent;
    }

    public void setRecordContent(String recordContent) {
        this.recordContent = recordContent;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
