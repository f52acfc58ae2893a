/*
 * Holds one task record as a mutable bean mixing int counters, one boolean flag, Strings and
 * loosely typed Object fields, each reached only through plain getters and setters. Nothing ties
 * the fields together: counts such as goodCount and remarkCount are stored independently of
 * goodList and remarkList, so keeping them consistent is up to the caller. Values pass through
 * unchanged, with no copying, parsing or validation.
 */
package cn.com.obretec.xiaobilin.models;

/**
 * No constructor is declared, so the ints start at 0, isBeGood at false, and every reference field
 * at null.
 */
public class Object_HomeworkList {

    /**
     * pageSize and pageStart are ints here, so an unset paging value reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    private int pageSize;
    private int pageStart;
    private Object className;
    private String createOperatorPersonMinPhoto;
    /**
     * The int counters hold whatever was set. Nothing here increments them or derives them from
     * the related lists.
     */
    private int totalNum;
    /**
     * hasSign and hasRead are ints, while isSign and isRead below are Strings. The two kinds are
     * set separately and are not kept in step.
     */
    private int hasSign;
    private int goodCount;
    private int hasRead;

    private int remarkCount;
    private String createTime;

    /**
     * For this boolean the getter is isIsBeGood, which under JavaBeans naming still maps to the
     * property isBeGood, matching setIsBeGood.
     */
    private boolean isBeGood;
    private String createOperator;
    private String createOperatorName;
    private String createTimeString;

    private String id;
    /**
     * Flag-like fields such as isNew, isRead, isDeleted, isSign, isSmsNotice, needSign, hasFile
     * and hasDocument are Strings. An unset one reads as null, not false, and callers compare
     * text.
     */
    private String isNew;
    private String isRead;

    private String isDeleted;
    private String isSign;
    private String isSmsNotice;

    private String lastModifyTime;
    private String lastOperator;
    private String link;

    private String namespace;
    private String needSign;
    /**
     * taskClassId is a String while taskClassIds is an Object; they are stored separately, and
     * setting one does not update the other.
     */
    private String taskClassId;

    private String taskContent;
    private String taskSubject;
    private String hasDocument;

    /**
     * The list-like fields are typed as Object, so a caller must check the runtime type before
     * casting and iterating. A wrong cast throws ClassCastException.
     */
    private Object fileList;

    private Object goodList;

    private Object grade;
    private String hasFile;
    private Object remarkList;

    private Object taskClassNameGrade;
    private Object taskClassIds;

    private Object userId;
    private Object userList;

    public Object getClassName() {
        return className;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public String getCreateOperatorName() {
        return createOperatorName;
    }

    public String getCreateOperatorPersonMinPhoto() {
        return createOperatorPersonMinPhoto;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public Object getFileList() {
        return fileList;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public Object getGoodList() {
        return goodList;
    }

    public Object getGrade() {
        return grade;
    }

    public String getHasFile() {
        return hasFile;
    }

    public String getHasDocument() {
        return hasDocument;
    }

    public int getHasRead() {
        return hasRead;
    }

    public int getHasSign() {
        return hasSign;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the primitive flag, which is false when it was never set.
     */
    public boolean isIsBeGood() {
        return isBeGood;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getIsSign() {
        return isSign;
    }

    public String getIsSmsNotice() {
        return isSmsNotice;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public String getLastOperator() {
        return lastOperator;
    }

    public String getLink() {
        return link;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getNeedSign() {
        return needSign;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }

    public int getRemarkCount() {
        return remarkCount;
    }

    public Object getRemarkList() {
        return remarkList;
    }

    public String getTaskClassId() {
        return taskClassId;
    }

    public Object getTaskClassIds() {
        return taskClassIds;
    }

    public Object getTaskClassNameGrade() {
        return taskClassNameGrade;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTaskSubject() {
        return taskSubject;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public Object getUserId() {
        return userId;
    }

    public Object getUserList() {
        return userList;
    }

    public void setClassName(Object className) {
        this.className = className;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public void setCreateOperatorName(String createOperatorName) {
        this.createOperatorName = createOperatorName;
    }

    public void setCreateOperatorPersonMinPhoto(String createOperatorPersonMinPhoto) {
        this.createOperatorPersonMinPhoto = createOperatorPersonMinPhoto;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    /**
     * Stores the reference as given, without copying, so later changes to a mutable value passed
     * in are visible through getFileList.
     */
    public void setFileList(Object fileList) {
        this.fileList = fileList;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public void setGoodList(Object goodList) {
        this.goodList = goodList;
    }

    public void setGrade(Object grade) {
        this.grade = grade;
    }

    public void setHasFile(String hasFile) {
        this.hasFile = hasFile;
    }

    public void setHasDocument(String hasDocument) {
        this.hasDocument = hasDocument;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public void setHasSign(int hasSign) {
        this.hasSign = hasSign;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsBeGood(boolean isBeGood) {
        this.isBeGood = isBeGood;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public void setIsSmsNotice(String isSmsNotice) {
        this.isSmsNotice = isSmsNotice;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setLastOperator(String lastOperator) {
        this.lastOperator = lastOperator;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setNeedSign(String needSign) {
        this.needSign = needSign;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public void setRemarkCount(int remarkCount) {
        this.remarkCount = remarkCount;
    }

    public void setRemarkList(Object remarkList) {
        this.remarkList = remarkList;
    }

    public void setTaskClassId(String taskClassId) {
        this.taskClassId = taskClassId;
    }

    public void setTaskClassIds(Object taskClassIds) {
        this.taskClassIds = taskClassIds;
    }

    public void setTaskClassNameGrade(Object taskClassNameGrade) {
        this.taskClassNameGrade = taskClassNameGrade;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskSubject(String taskSubject) {
        this.taskSubject = taskSubject;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public void setUserList(Object userList) {
        this.userList = userList;
    }
}
