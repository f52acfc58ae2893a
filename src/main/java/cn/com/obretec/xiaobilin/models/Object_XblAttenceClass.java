package cn.com.obretec.xiaobilin.models;

public class Object_XblAttenceClass {

    private int pageStart;
    private int pageSize;
    private String id;
    private String namespace;
    private String classId;
    private String recordTime;
    private Object month;
    private int absentNum;
    private int lateNum;
    private int leaveNum;
    private int noCardNum;
    private int studentNum;
    private Object isDeleted;
    private Object lastModifyTime;
    private Object createTime;
    private Object createOperator;
    private Object lastOperator;
    private Object createTimeString;

    private Object startTime;
    private Object endTime;

    public Object getStartTime() {
        return startTime;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public int getPageStart() {
        return pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getId() {
        return id;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getClassId() {
        return classId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public Object getMonth() {
        return month;
    }

    public int getAbsentNum() {
        return absentNum;
    }

    public int getLateNum() {
        return lateNum;
    }

    public int getLeaveNum() {
        return leaveNum;
    }

    public int getNoCardNum() {
        return noCardNum;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public Object getIsDeleted() {
        return isDeleted;
    }

    public Object getLastModifyTime() {
        return lastModifyTime;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public Object getCreateOperator() {
        return createOperator;

    }

    public Object getLastOperator() {
        return lastOperator;
    }

    public Object getCreateTimeString() {
        return createTimeString;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setMonth(Object month) {
        this.month = month;
    }

    public void setAbsentNum(int absentNum) {
        this.absentNum = absentNum;
    }

    public void setLateNum(int lateNum) {
        this.lateNum = lateNum;
    }

    public void setLeaveNum(int leaveNum) {
        this.leaveNum = leaveNum;
    }

    public void setNoCardNum(int noCardNum) {
        this.noCardNum = noCardNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public void setIsDeleted(Object isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setLastModifyTime(Object lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public void setCreateOperator(Object createOperator) {
        this.createOperator = createOperator;
    }

    public void setLastOperator(Object lastOperator) {
        this.lastOperator = lastOperator;
    }

    public void setCreateTimeString(Object createTimeString) {
        this.createTimeString = createTimeString;
    }
}
