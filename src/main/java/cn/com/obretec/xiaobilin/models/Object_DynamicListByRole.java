package cn.com.obretec.xiaobilin.models;

import java.util.List;

/**
 * 某个老师或学生的 领域模型对象
 */
public class Object_DynamicListByRole {

    /**
     * classId is a String while classIdList is an Object. The two are stored separately and are
     * not kept in sync.
     */
    private String classId;
    private Object classIdList;
    /**
     * Typed as Object, so callers must check the runtime type before treating it as text.
     */
    private Object className;
    /**
     * Kept as a String rather than a boolean. Nothing here checks that it agrees with fileList.
     */
    private String hasFile;
    private String createOperator;
    private String createOperatorName;
    private String createOperatorPersonMinPhoto;
    private Object createOperatorRole;
    private Object grade;
    /**
     * Both time fields are kept as Strings. Neither is derived from the other, so they can
     * disagree.
     */
    private String createTime;
    private String createTimeString;
    private String isSmsNotice;
    private String stuId;
    private String isClassView;
    private String dynamicType;
    private String sayContent;
    private String id;
    /**
     * Stored separately from remarkList. The count is not derived from the list size, so the two
     * can differ.
     */
    private int remarkCount;
    private String lastModifyTime;
    /**
     * The int paging fields read 0 when no value was set.
     */
    private int pageStart;
    private int pageSize;
    private String lastOperator;
    private String namespace;
    /**
     * Starts false when no value was set.
     */
    private boolean isBeGood;
    /**
     * Stored separately from goodList and not derived from its size.
     */
    private int goodCount;
    private String name;
    private String isDeleted;
    /**
     * The lists are null until set; check for null before iterating.
     */
    private List<Object_FileList> fileList;
    private List<Object_RemarkList> remarkList;
    private List<Object_GoodList> goodList;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public Object getClassIdList() {
        return classIdList;
    }

    public void setClassIdList(Object classIdList) {
        this.classIdList = classIdList;
    }

    public Object getClassName() {
        return className;
    }

    public void setClassName(Object className) {
        this.className = className;
    }

    public String getHasFile() {
        return hasFile;
    }

    public void setHasFile(String hasFile) {
        this.hasFile = hasFile;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public String getCreateOperatorName() {
        return createOperatorName;
    }

    public void setCreateOperatorName(String createOperatorName) {
        this.createOperatorName = createOperatorName;
    }

    public String getCreateOperatorPersonMinPhoto() {
        return createOperatorPersonMinPhoto;
    }

    public void setCreateOperatorPersonMinPhoto(String createOperatorPersonMinPhoto) {
        this.createOperatorPersonMinPhoto = createOperatorPersonMinPhoto;
    }

    public Object getCreateOperatorRole() {
        return createOperatorRole;
    }

    public void setCreateOperatorRole(Object createOperatorRole) {
        this.createOperatorRole = createOperatorRole;
    }

    public Object getGrade() {
        return grade;
    }

    public void setGrade(Object grade) {
        this.grade = grade;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public String getIsSmsNotice() {
        return isSmsNotice;
    }

    public void setIsSmsNotice(String isSmsNotice) {
        this.isSmsNotice = isSmsNotice;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getIsClassView() {
        return isClassView;
    }

    public void setIsClassView(String isClassView) {
        this.isClassView = isClassView;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public String getSayContent() {
        return sayContent;
    }

    public void setSayContent(String sayContent) {
        this.sayContent = sayContent;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRemarkCount() {
        return remarkCount;
    }

    public void setRemarkCount(int remarkCount) {
        this.remarkCount = remarkCount;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getLastOperator() {
        return lastOperator;
    }

    public void setLastOperator(String lastOperator) {
        this.lastOperator = lastOperator;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /**
     * The accessor is named isIsBeGood because the field itself is called isBeGood. Renaming
     * either one changes the public method name.
     */
    public boolean isIsBeGood() {
        return isBeGood;
    }

    /**
     * The setter keeps the field's full name, giving setIsBeGood.
     */
    public void setIsBeGood(boolean isBeGood) {
        this.isBeGood = isBeGood;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Returns the stored reference, so changes made through it change this object.
     */
    public List<Object_FileList> getFileList() {
        return fileList;
    }

    /**
     * Stores the list reference as given, without copying it; null is accepted.
     */
    public void setFileList(List<Object_FileList> fileList) {
        this.fileList = fileList;
    }

    /**
     * Returns the stored reference, possibly null.
     */
    public List<Object_RemarkList> getRemarkList() {
        return remarkList;
    }

    public void setRemarkList(List<Object_RemarkList> remarkList) {
        this.remarkList = remarkList;
    }

    /**
     * Returns the stored reference, possibly null.
     */
    public List<Object_GoodList> getGoodList() {
        return goodList;
    }

    public void setGoodList(List<Object_GoodList> goodList) {
        this.goodList = goodList;
    }
}
