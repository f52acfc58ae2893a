/*
 * Holds one class record as plain mutable properties, each reached through a matching getter and
 * setter that stores or returns the value with no checks, conversion or copying. No method depends
 * on another except toString, which reports the class name, and no call order is required. Any
 * property left unset stays null for references and 0 for ints.
 */
package cn.com.obretec.xiaobilin.models;

public class ClassInfo_Object {
    /**
     * Text fields such as years, grade and the time stamps are kept as raw strings. Nothing here
     * parses or validates them, so callers needing dates or numbers must convert them themselves.
     */
    private String years;
    private String className;
    private String createOperator;
    private String lastModifyTime;
    private String lastOperator;
    private String grade;
    /**
     * imgMinPath and imgMaxPath are independent strings; storing one never fills the other.
     */
    private String imgMinPath;
    private String signature;
    /**
     * isDeleted and isFinish are strings rather than booleans, so any test of them is a string
     * comparison done by the caller.
     */
    private String isDeleted;
    private String createTime;
    private String isFinish;
    private String imgMaxPath;
    /**
     * The int fields cannot be null and default to 0, so an unset count or id reads the same as a
     * stored 0.
     */
    private int namespace;
    private int pageSize;
    private int pageStart;
    /**
     * The Object-typed fields accept any value, including null, and their getters hand back
     * exactly what was stored, leaving any cast to the caller.
     */
    private Object schoolName;
    private int id;
    private int halfYearCount;
    private int headteacher;
    private int number;
    private int logincount;
    private int oneYearCount;
    private Object headTeacherPhone;
    private Object schedule;
    private Object loginRate;
    private Object headTeacherName;
    private Object images;
    private Object imagesFileName;
    private Object teacherId;
    private Object noClassId;
    private Object classLoginRate;
    /**
     * createTimeString is a separate field from createTime; setting one never updates the other.
     */
    private String createTimeString;

    /**
     * classLoginRate and loginRate are separate fields with their own accessors, and neither is
     * computed from logincount or number.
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

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    /**
     * The int headteacher is stored apart from headTeacherName and headTeacherPhone; setting it
     * does not fill in either of those.
     */
    public int getHeadteacher() {
        return headteacher;
    }

    public void setHeadteacher(int headteacher) {
        this.headteacher = headteacher;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getImgMinPath() {
        return imgMinPath;
    }

    public void setImgMinPath(String imgMinPath) {
        this.imgMinPath = imgMinPath;
    }

    public String getImgMaxPath() {
        return imgMaxPath;
    }

    public void setImgMaxPath(String imgMaxPath) {
        this.imgMaxPath = imgMaxPath;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(String isFinish) {
        this.isFinish = isFinish;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getLastOperator() {
        return lastOperator;
    }

    public void setLastOperator(String lastOperator) {
        this.lastOperator = lastOperator;
    }

    public Object getLoginRate() {
        return loginRate;
    }

    public void setLoginRate(Object loginRate) {
        this.loginRate = loginRate;
    }

    public int getLogincount() {
        return logincount;
    }

    public void setLogincount(int logincount) {
        this.logincount = logincount;
    }

    public int getNamespace() {
        return namespace;
    }

    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }

    public Object getNoClassId() {
        return noClassId;
    }

    public void setNoClassId(Object noClassId) {
        this.noClassId = noClassId;
    }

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

    /**
     * pageSize and pageStart are stored like any other property; nothing in this class uses them
     * to slice data.
     */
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Object getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Object teacherId) {
        this.teacherId = teacherId;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    /**
     * Only the class name is returned, so turning this object into text, for example by string
     * concatenation, shows the name alone. When className was never set, this returns null.
     */
    @Override
    public String toString() {
        return getClassName();
    }
}
