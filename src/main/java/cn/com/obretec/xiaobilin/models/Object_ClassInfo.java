/*
 * Carries the details of one class as private fields, each returned by a getter and overwritten by
 * a setter without any validation. Fields typed Object accept a value of any type, so code reading
 * them must check the runtime type before use. The int fields read 0 until set and the reference
 * fields read null. The only behaviour beyond storage is toString, which yields the class name so
 * the object prints as that name.
 */
package cn.com.obretec.xiaobilin.models;

public class Object_ClassInfo {
    /**
     * Typed Object like several fields below, so it can hold a value of any type, and code reading
     * it has to check or cast before use.
     */
    private Object classLoginRate;
    private String className;
    private String createOperator;
    private String createTime;
    private String createTimeString;
    private String grade;
    /**
     * Primitive counter that reads 0 when never set, so a zero cannot be told apart from a missing
     * value.
     */
    private int halfYearCount;
    private Object headTeacherName;
    private Object headTeacherPhone;
    /**
     * Held as an int here, whereas Object_ClassesList stores the field of the same name as a
     * String, so copying between the two types needs a conversion.
     */
    private int headteacher;
    /**
     * Plain text with no format checks, read back exactly as last stored.
     */
    private String id;
    private Object images;
    private Object imagesFileName;
    private String imgMaxPath;
    private String imgMinPath;
    /**
     * Kept as text rather than a boolean, so any test has to compare the string value itself.
     */
    private String isDeleted;
    private String isFinish;
    private String lastModifyTime;
    private String lastOperator;
    private Object loginRate;
    private int logincount;
    private String namespace;
    private Object noClassId;
    private int number;
    private int oneYearCount;
    /**
     * Stored like the other ints with no range check, so zero or negative values pass through
     * unchanged.
     */
    private int pageSize;
    private int pageStart;
    private Object schedule;
    private Object schoolName;
    private String signature;
    /**
     * Object here but String in Object_ClassesList, so values moved between the two types need a
     * cast or conversion.
     */
    private Object teacherId;
    private String years;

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

    public int getHalfYearCount() {
        return halfYearCount;
    }

    public Object getHeadTeacherName() {
        return headTeacherName;
    }

    public Object getHeadTeacherPhone() {
        return headTeacherPhone;
    }

    public int getHeadteacher() {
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

    public int getLogincount() {
        return logincount;
    }

    public String getNamespace() {
        return namespace;
    }

    public Object getNoClassId() {
        return noClassId;
    }

    public int getNumber() {
        return number;
    }

    public int getOneYearCount() {
        return oneYearCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageStart() {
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

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    /**
     * Stores the time as plain text exactly as given; no parsing happens, so a badly formatted
     * time is not caught here.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setHalfYearCount(int halfYearCount) {
        this.halfYearCount = halfYearCount;
    }

    public void setHeadTeacherName(Object headTeacherName) {
        this.headTeacherName = headTeacherName;
    }

    public void setHeadTeacherPhone(Object headTeacherPhone) {
        this.headTeacherPhone = headTeacherPhone;
    }

    public void setHeadteacher(int headteacher) {
        this.headteacher = headteacher;
    }

    /**
     * Overwrites the id with whatever string is passed, including null; no uniqueness is enforced.
     */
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

    public void setLogincount(int logincount) {
        this.logincount = logincount;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setNoClassId(Object noClassId) {
        this.noClassId = noClassId;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOneYearCount(int oneYearCount) {
        this.oneYearCount = oneYearCount;
    }

    /**
     * Accepts any int, negatives included; nothing here keeps pageSize consistent with pageStart.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageStart(int pageStart) {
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
     * Returns the stored class name, so printing or concatenating the object shows that name
     * instead of the default class-and-hash text; when no name was set it returns null.
     */
    @Override
    public String toString() {
        return this.getClassName();
    }
}
