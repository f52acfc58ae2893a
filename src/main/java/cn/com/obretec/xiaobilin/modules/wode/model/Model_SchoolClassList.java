/*
 * Holds one record in four String fields, six int fields and many fields declared as Object. Each
 * field is exposed only through a public getter and setter that store and return the value
 * unchanged. No constructor is declared, so the implicit no-argument one leaves every reference
 * null and every int at 0. Fields do not depend on each other: setting the counts or the paging
 * values leaves every other field as it was.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

public class Model_SchoolClassList {

    private String id;
    private Object teacherId;
    private String className;
    /**
     * An int field can never be null, so an unset value and a real zero read back the same.
     */
    private int number;
    private String grade;
    /**
     * logincount, halfYearCount and oneYearCount are stored separately. Nothing here requires, for
     * example, a one-year figure to be at least the half-year one.
     */
    private int logincount;
    private Object noClassId;
    private String imgMaxPath;
    private String imgMinPath;
    private int halfYearCount;
    private int oneYearCount;
    /**
     * loginRate and classLoginRate are Object fields and are never computed from the int counts.
     * Each one holds only what a caller last set.
     */
    private Object loginRate;
    private Object schedule;
    private Object signature;
    private Object years;
    private Object isOpen;
    /**
     * namespace is Object here but a String in Model_QinZiAccoutList, so moving the value between
     * the two classes needs an instanceof check or a conversion.
     */
    private Object namespace;
    private Object status;
    private Object qrCode;
    private Object createTime;
    private Object isDeleted;
    private Object schoolName;
    private Object createOperator;
    private Object createTimeString;
    private Object headTeacherName;
    private Object headTeacherPhone;
    private Object code;
    private Object headMasterTeacher;
    private Object headteacher;
    private Object lastOperator;
    private Object lastModifyTime;
    private Object isFinish;
    private Object teachClassTeacher;
    private Object classLoginRate;
    private Object images;
    private Object imagesFileName;
    /**
     * pageSize and pageStart are plain ints with no range check, so a zero or negative value is
     * stored as given. Their meaning is left to the code that reads them.
     */
    private int pageSize;
    private int pageStart;

    /**
     * The accessor pairs below run alphabetically by property name, not in declaration order, and
     * no setter rejects null.
     */
    public Object getClassLoginRate() {
        return classLoginRate;
    }

    public void setClassLoginRate(Object classLoginRate) {
        this.classLoginRate = classLoginRate;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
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

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getHalfYearCount() {
        return halfYearCount;
    }

    public void setHalfYearCount(int halfYearCount) {
        this.halfYearCount = halfYearCount;
    }

    public Object getHeadMasterTeacher() {
        return headMasterTeacher;
    }

    public void setHeadMasterTeacher(Object headMasterTeacher) {
        this.headMasterTeacher = headMasterTeacher;
    }

    public Object getHeadTeacherName() {
        return headTeacherName;
    }

    public void setHeadTeacherName(Object headTeacherName) {
        this.headTeacherName = headTeacherName;
    }

    public Object getHeadTeacherPhone() {
        return headTeacherPhone;
    }

    public void setHeadTeacherPhone(Object headTeacherPhone) {
        this.headTeacherPhone = headTeacherPhone;
    }

    public Object getHeadteacher() {
        return headteacher;
    }

    public void setHeadteacher(Object headteacher) {
        this.headteacher = headteacher;
    }

    /**
     * id is a String, while teacherId and noClassId are Object. A direct String.equals against one
     * of those returns false unless it actually holds a String.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getImages() {
        return images;
    }

    public void setImages(Object images) {
        this.images = images;
    }

    public Object getImagesFileName() {
        return imagesFileName;
    }

    public void setImagesFileName(Object imagesFileName) {
        this.imagesFileName = imagesFileName;
    }

    public String getImgMaxPath() {
        return imgMaxPath;
    }

    public void setImgMaxPath(String imgMaxPath) {
        this.imgMaxPath = imgMaxPath;
    }

    public String getImgMinPath() {
        return imgMinPath;
    }

    public void setImgMinPath(String imgMinPath) {
        this.imgMinPath = imgMinPath;
    }

    public Object getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Object isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Object getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(Object isFinish) {
        this.isFinish = isFinish;
    }

    public Object getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Object isOpen) {
        this.isOpen = isOpen;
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

    public Object getLoginRate() {
        return loginRate;
    }

    public void setLoginRate(Object loginRate) {
        this.loginRate = loginRate;
    }

    /**
     * The getter name keeps the lowercase c, so JavaBeans introspection reports the property as
     * logincount rather than loginCount.
     */
    public int getLogincount() {
        return logincount;
    }

    public void setLogincount(int logincount) {
        this.logincount = logincount;
    }

    public Object getNamespace() {
        return namespace;
    }

    public void setNamespace(Object namespace) {
        this.namespace = namespace;
    }

    public Object getNoClassId() {
        return noClassId;
    }

    public void setNoClassId(Object noClassId) {
        this.noClassId = noClassId;
    }

    /**
     * setNumber accepts any int, and the value is not tied to logincount or any other field.
     */
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getOneYearCount() {
        return oneYearCount;
    }

    public void setOneYearCount(int oneYearCount) {
        this.oneYearCount = oneYearCount;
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

    public Object getQrCode() {
        return qrCode;
    }

    public void setQrCode(Object qrCode) {
        this.qrCode = qrCode;
    }

    public Object getSchedule() {
        return schedule;
    }

    public void setSchedule(Object schedule) {
        this.schedule = schedule;
    }

    public Object getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(Object schoolName) {
        this.schoolName = schoolName;
    }

    public Object getSignature() {
        return signature;
    }

    public void setSignature(Object signature) {
        this.signature = signature;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public Object getTeachClassTeacher() {
        return teachClassTeacher;
    }

    public void setTeachClassTeacher(Object teachClassTeacher) {
        this.teachClassTeacher = teachClassTeacher;
    }

    public Object getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Object teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * years is Object, so a number and a string both fit. Callers must inspect the type before
     * use.
     */
    public Object getYears() {
        return years;
    }

    public void setYears(Object years) {
        this.years = years;
    }
}
