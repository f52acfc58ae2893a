/*
 * Holds one class record as a mutable bean of twenty-two String fields and ten fields typed as
 * plain Object, each with a plain getter and setter. toString returns className, so wherever the
 * record is turned into text, its class name appears. No field is derived from another, and
 * nothing is validated on the way in or out.
 */
package cn.com.obretec.xiaobilin.models;

/**
 * No constructor is declared, so every field starts as null until it is set.
 */
public class Object_GradeClassInfoList {

    private String className;

    private String createOperator;

    private String createTime;

    private String createTimeString;

    private String grade;

    /**
     * Counts such as halfYearCount, oneYearCount and logincount are stored as text. Arithmetic on
     * them needs parsing by the caller, and Integer.parseInt throws NumberFormatException on null
     * or non-numeric values.
     */
    private String halfYearCount;

    private String id;

    private String imgMaxPath;

    private String imgMinPath;

    private String isDeleted;

    private String isFinish;

    private String lastModifyTime;

    private String lastOperator;

    private String logincount;

    private String namespace;

    private String number;

    private String oneYearCount;

    /**
     * pageSize and pageStart are Strings here, unlike the int fields of the same names in
     * Object_HomeworkList, so moving values between the two needs a conversion.
     */
    private String pageSize;

    private String pageStart;

    private String signature;

    private String years;

    /**
     * The Object-typed fields take any value. Callers must check the runtime type before casting,
     * or a ClassCastException follows.
     */
    private Object classLoginRate;
    private Object headTeacherName;
    private Object headTeacherPhone;
    /**
     * headteacher (String) and headTeacherName (Object) are separate fields with separate
     * accessors, so setting one leaves the other unchanged.
     */
    private String headteacher;
    private Object images;
    private Object imagesFileName;
    private Object loginRate;
    private Object noClassId;
    private Object schedule;
    private Object schoolName;
    private Object teacherId;

    /**
     * Returns whatever was stored, with its runtime type unchanged.
     */
    public Object getClassLoginRate() {
        return classLoginRate;
    }

    public String getClassName() {
        return className;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public String getGrade() {
        return grade;
    }

    public String getHalfYearCount() {
        return halfYearCount;
    }

    public Object getHeadTeacherName() {
        return headTeacherName;
    }

    public Object getHeadTeacherPhone() {
        return headTeacherPhone;
    }

    public String getHeadteacher() {
        return headteacher;
    }

    public String getId() {
        return id;
    }

    public Object getImages() {
        return images;
    }

    public Object getImagesFileName() {
        return imagesFileName;
    }

    public String getImgMaxPath() {
        return imgMaxPath;
    }

    public String getImgMinPath() {
        return imgMinPath;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public String getLastOperator() {
        return lastOperator;
    }

    public Object getLoginRate() {
        return loginRate;
    }

    public String getLogincount() {
        return logincount;
    }

    public String getNamespace() {
        return namespace;
    }

    public Object getNoClassId() {
        return noClassId;
    }

    public String getNumber() {
        return number;
    }

    public String getOneYearCount() {
        return oneYearCount;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPageStart() {
        return pageStart;
    }

    public Object getSchedule() {
        return schedule;
    }

    public Object getSchoolName() {
        return schoolName;
    }

    public String getSignature() {
        return signature;
    }

    public Object getTeacherId() {
        return teacherId;
    }

    public String getYears() {
        return years;
    }

    public void setClassLoginRate(Object classLoginRate) {
        this.classLoginRate = classLoginRate;
    }

    /**
     * Changing className also changes what toString returns, because toString reads this field on
     * each call.
     */
    public void setClassName(String className) {
        this.className = className;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHalfYearCount(String halfYearCount) {
        this.halfYearCount = halfYearCount;
    }

    public void setHeadTeacherName(Object headTeacherName) {
        this.headTeacherName = headTeacherName;
    }

    public void setHeadTeacherPhone(Object headTeacherPhone) {
        this.headTeacherPhone = headTeacherPhone;
    }

    public void setHeadteacher(String headteacher) {
        this.headteacher = headteacher;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(Object images) {
        this.images = images;
    }

    public void setImagesFileName(Object imagesFileName) {
        this.imagesFileName = imagesFileName;
    }

    public void setImgMaxPath(String imgMaxPath) {
        this.imgMaxPath = imgMaxPath;
    }

    public void setImgMinPath(String imgMinPath) {
        this.imgMinPath = imgMinPath;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setLastOperator(String lastOperator) {
        this.lastOperator = lastOperator;
    }

    public void setLoginRate(Object loginRate) {
        this.loginRate = loginRate;
    }

    public void setLogincount(String logincount) {
        this.logincount = logincount;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setNoClassId(Object noClassId) {
        this.noClassId = noClassId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOneYearCount(String oneYearCount) {
        this.oneYearCount = oneYearCount;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageStart(String pageStart) {
        this.pageStart = pageStart;
    }

    public void setSchedule(Object schedule) {
        this.schedule = schedule;
    }

    public void setSchoolName(Object schoolName) {
        this.schoolName = schoolName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTeacherId(Object teacherId) {
        this.teacherId = teacherId;
    }

    public void setYears(String years) {
        this.years = years;
    }

    /**
     * Makes the text form of a record just its className. A record whose className is "Class 2"
     * prints as "Class 2". If className was never set, this returns null rather than a string, and
     * string concatenation then shows "null".
     */
    @Override
    public String toString() {
        return className;
    }
}
