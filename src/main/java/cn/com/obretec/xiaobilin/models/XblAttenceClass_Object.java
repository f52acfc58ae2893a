/*
 * Holds one record of per-class figures as plain mutable fields, each reached through a getter and
 * setter pair that stores or returns the value unchanged. No method checks or derives anything, so
 * the fields are independent and may be set in any order. An unset int reads as 0, and an unset
 * Object or String reads as null.
 */
package cn.com.obretec.xiaobilin.models;

public class XblAttenceClass_Object {

    /**
     * This count, lateNum, leaveNum, noCardNum and studentNum are separate ints that nothing here
     * keeps consistent, so absentNum may, for example, exceed studentNum.
     */
    private int absentNum;
    private int classId;
    /**
     * Fields typed Object accept any value, including a String, a number or null, so callers must
     * cast on read. A wrong cast fails only at the caller, never here.
     */
    private Object createOperator;
    private Object createTime;
    private Object createTimeString;
    private Object endTime;
    private int id;
    private Object isDeleted;
    private Object lastModifyTime;
    private Object lastOperator;
    private int lateNum;
    private int leaveNum;
    private Object month;
    private int namespace;
    private int noCardNum;
    /**
     * pageSize and pageStart have no range check, so zero or negative values are stored as given.
     */
    private int pageSize;
    private int pageStart;
    /**
     * recordTime is the only String-typed field; unlike the Object-typed time fields, its type is
     * fixed at compile time.
     */
    private String recordTime;
    private Object startTime;
    private int studentNum;

    public int getAbsentNum() {
        return absentNum;
    }

    /**
     * Setters assign without validation, so a negative count is kept as it is.
     */
    public void setAbsentNum(int absentNum) {
        this.absentNum = absentNum;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public Object getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(Object createOperator) {
        this.createOperator = createOperator;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public Object getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(Object createTimeString) {
        this.createTimeString = createTimeString;
    }

    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Object isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Object getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(Object lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public Object getLastOperator() {
        return lastOperator;
    }

    public void setLastOperator(Object lastOperator) {
        this.lastOperator = lastOperator;
    }

    public int getLateNum() {
        return lateNum;
    }

    public void setLateNum(int lateNum) {
        this.lateNum = lateNum;
    }

    public int getLeaveNum() {
        return leaveNum;
    }

    public void setLeaveNum(int leaveNum) {
        this.leaveNum = leaveNum;
    }

    public Object getMonth() {
        return month;
    }

    public void setMonth(Object month) {
        this.month = month;
    }

    public int getNamespace() {
        return namespace;
    }

    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }

    public int getNoCardNum() {
        return noCardNum;
    }

    public void setNoCardNum(int noCardNum) {
        this.noCardNum = noCardNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public Object getStartTime() {
        return startTime;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }
}
