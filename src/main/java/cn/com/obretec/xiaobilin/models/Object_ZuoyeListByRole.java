package cn.com.obretec.xiaobilin.models;

import java.util.List;

public class Object_ZuoyeListByRole {

    private int pageStart;
    private int pageSize;
    private String createOperatorName;
    private String className;
    private String grade;
    private int remarkCount;
    private int goodCount;
    private String id;
    private String taskSubject;
    private String taskClassId;
    private Object taskClassIds;
    private String taskClassNameGrade;
    private String taskContent;
    private String isSmsNotice;
    private boolean isBeGood;
    private String hasFile;
    private String isDeleted;
    private String lastModifyTime;
    private String createOperator;
    private String lastOperator;
    private String createTime;
    private String namespace;
    private String createTimeString;
    private String createOperatorPersonMinPhoto;
    private List<Object_GoodList> goodList;
    private List<Object_RemarkList> remarkList;
    private List<Object_FileList> fileList;


    public int getPageStart() {
        return pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getCreateOperatorName() {
        return createOperatorName;
    }

    public String getClassName() {
        return className;
    }

    public String getGrade() {
        return grade;
    }

    public int getRemarkCount() {
        return remarkCount;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public String getId() {
        return id;
    }

    public String getTaskSubject() {
        return taskSubject;
    }

    public String getTaskClassId() {
        return taskClassId;
    }

    public Object getTaskClassIds() {
        return taskClassIds;
    }

    public String getTaskClassNameGrade() {
        return taskClassNameGrade;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getIsSmsNotice() {
        return isSmsNotice;
    }

    public boolean isIsBeGood() {
        return isBeGood;
    }

    public String getHasFile() {
        return hasFile;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public String getLastOperator() {
        return lastOperator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public String getCreateOperatorPersonMinPhoto() {
        return createOperatorPersonMinPhoto;
    }

    public List<Object_GoodList> getGoodList() {
        return goodList;
    }

    public List<Object_RemarkList> getRemarkList() {
        return remarkList;
    }

    public List<Object_FileList> getFileList() {
        return fileList;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCreateOperatorName(String createOperatorName) {
        this.createOperatorName = createOperatorName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setRemarkCount(int remarkCount) {
        this.remarkCount = remarkCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTaskSubject(String taskSubject) {
        this.taskSubject = taskSubject;
    }

    public void setTaskClassId(String taskClassId) {
        this.taskClassId = taskClassId;
    }

    public void setTaskClassIds(Object taskClassIds) {
        this.taskClassIds = taskClassIds;
    }

    public void setTaskClassNameGrade(String taskClassNameGrade) {
        this.taskClassNameGrade = taskClassNameGrade;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setIsSmsNotice(String isSmsNotice) {
        this.isSmsNotice = isSmsNotice;
    }

    public void setIsBeGood(boolean isBeGood) {
        this.isBeGood = isBeGood;
    }

    public void setHasFile(String hasFile) {
        this.hasFile = hasFile;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public void setLastOperator(String lastOperator) {
        this.lastOperator = lastOperator;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public void setCreateOperatorPersonMinPhoto(String createOperatorPersonMinPhoto) {
        this.createOperatorPersonMinPhoto = createOperatorPersonMinPhoto;
    }

    public void setGoodList(List<Object_GoodList> goodList) {
        this.goodList = goodList;
    }

    public void setRemarkList(List<Object_RemarkList> remarkList) {
        this.remarkList = remarkList;
    }

    public void setFileList(List<Object_FileList> fileList) {
        this.fileList = fileList;
    }
}
