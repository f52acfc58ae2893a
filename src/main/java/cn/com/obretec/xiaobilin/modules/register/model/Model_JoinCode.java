/*
 * Holds one class record as plain fields with getters and setters, and no logic or checks. Fields
 * typed Object keep whatever value is assigned, including null, so a reader must check the runtime
 * type before casting. The int fields start at 0 and can never be null, so a value that was never
 * set cannot be told apart from a real 0.
 */
package cn.com.obretec.xiaobilin.modules.register.model;

/**
 * The field names are the contract for whatever fills this object, so renaming one changes which
 * value lands in it.
 */
public class Model_JoinCode {

    /**
     * Held as Object, like the other untyped fields below; no type is enforced and no conversion
     * is done.
     */
    private Object classLoginRate;
    private String className;
    /**
     * code is a String here, while the organisation record in Model_JoinCode2 holds its code as
     * Object; the two are not the same type.
     */
    private String code;
    private Object createOperator;
    private Object createTime;
    private Object createTimeString;
    private String grade;
    /**
     * halfYearCount, logincount, number and oneYearCount are primitive ints, so they read as 0
     * when never set.
     */
    private int halfYearCount;
    private Object headTeacherName;
    private Object headTeacherPhone;
    private Object headteacher;
    private String id;
    private Object images;
    private Object imagesFileName;
    private Object imgMaxPath;
    private Object imgMinPath;
    private Object isDeleted;
    private Object isFinish;
    /**
     * isOpen is a String, while isDeleted and isFinish beside it are Object, so comparisons on it
     * must be string comparisons.
     */
    private String isOpen;
    private Object lastModifyTime;
    private Object lastOperator;
    private Object loginRate;
    private int logincount;
    private String namespace;
    private Object noClassId;
    private int number;
    private int oneYearCount;
    /**
     * pageSize and pageStart are ints that start at 0; this class never reads them itself.
     */
    private int pageSize;
    private int pageStart;
    private Object schedule;
    private String schoolName;
    private Object signature;
    private String status;
    private Object teacherId;
    private String years;

    /**
     * Each getter returns its field as stored, with no copy and no default; the Object-typed ones
     * hand back the same reference that was set.
     */
    public Object getClassLoginRate() {
        return classLoginRate;
    }

    public String getClassName() {
        return className;
    }

    public String getCode() {
        return code;
    }

    public Object getCreateOperator() {
        return createOperator;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public Object getCreateTimeString() {
        return createTimeString;
    }

    public String getGrade() {
        return grade;
    }

    /**
     * Returns 0, not null, when the count was never set.
     */
    public int getHalfYearCount() {
        return halfYearCount;
    }

    public Object getHeadTeacherName() {
        return headTeacherName;
    }

    public Object getHeadTeacherPhone() {
        return headTeacherPhone;
    }

    public Object getHeadteacher() {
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

    public Object getImgMaxPath() {
        return imgMaxPath;
    }

    public Object getImgMinPath() {
        return imgMinPath;
    }

    public Object getIsDeleted() {
        return isDeleted;
    }

    public Object getIsFinish() {
        return isFinish;
    }

    /**
     * Returns the String held, which can be null; nothing here limits it to a fixed set of values.
     */
    public String getIsOpen() {
        return isOpen;
    }

    public Object getLastModifyTime() {
        return lastModifyTime;
    }

    public Object getLastOperator() {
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

    /**
     * Returns 0 unless a page size was assigned.
     */
    public int getPageSize() {
        return pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }

    public Object getSchedule() {
        return schedule;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public Object getSignature() {
        return signature;
    }

    public String getStatus() {
        return status;
    }

    public Object getTeacherId() {
        return teacherId;
    }

    public String getYears() {
        return years;
    }

    /**
     * Each setter overwrites its field with the argument as given, accepting null for reference
     * fields and any int, negative ones included, for primitive fields.
     */
    public void setClassLoginRate(Object classLoginRate) {
        this.classLoginRate = classLoginRate;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateOperator(Object createOperator) {
        this.createOperator = createOperator;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimeString(Object createTimeString) {
        this.createTimeString = createTimeString;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Any int is accepted, including negative values; no range is checked.
     */
    public void setHalfYearCount(int halfYearCount) {
        this.halfYearCount = halfYearCount;
    }

    public void setHeadTeacherName(Object headTeacherName) {
        this.headTeacherName = headTeacherName;
    }

    public void setHeadTeacherPhone(Object headTeacherPhone) {
        this.headTeacherPhone = headTeacherPhone;
    }

    public void setHeadteacher(Object headteacher) {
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

    public void setImgMaxPath(Object imgMaxPath) {
        this.imgMaxPath = imgMaxPath;
    }

    public void setImgMinPath(Object imgMinPath) {
        this.imgMinPath = imgMinPath;
    }

    public void setIsDeleted(Object isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsFinish(Object isFinish) {
        this.isFinish = isFinish;
    }

    /**
     * Stores the String as given; nothing here trims or checks it.
     */
    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setLastModifyTime(Object lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setLastOperator(Object lastOperator) {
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
     * The stored value is not checked against pageStart or any limit.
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

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSignature(Object signature) {
        this.signature = signature;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeacherId(Object teacherId) {
        this.teacherId = teacherId;
    }

    public void setYears(String years) {
        this.years = years;
    }
}
