/*
 * Carries the details of one class in a Serializable form, as private fields that are each
 * returned by a getter and overwritten by a setter without checks. Compared with Object_ClassInfo,
 * several fields are typed Object instead of String, and headteacher and teacherId are Strings, so
 * the two types cannot be copied field by field without conversion. There is no toString override,
 * so printing an instance shows the default Object text rather than the class name.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

public class Object_ClassesList implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize with an InvalidClassException.
     */
    public static final long serialVersionUID = 1;
    /**
     * Declared Object, so serializing an instance works only if the value stored here is itself
     * serializable or null; otherwise writeObject throws NotSerializableException. The same holds
     * for every Object field below.
     */
    private Object classLoginRate;
    private String className;
    /**
     * Object here though a String in Object_ClassInfo, so readers must check the runtime type
     * before treating it as text.
     */
    private Object createOperator;
    private Object createTime;
    private Object createTimeString;
    private String grade;
    /**
     * Primitive, so it reads 0 until set, and a zero cannot be told apart from an absent value.
     */
    private int halfYearCount;
    private Object headTeacherName;
    private Object headTeacherPhone;
    /**
     * Held as a String here, unlike the int headteacher of Object_ClassInfo, so numeric use needs
     * parsing: Integer.parseInt("12") gives 12, while non-digit text throws NumberFormatException.
     */
    private String headteacher;
    private String id;
    private Object images;
    private Object imagesFileName;
    private Object imgMaxPath;
    private Object imgMinPath;
    private Object isDeleted;
    private Object isFinish;
    private Object lastModifyTime;
    private Object lastOperator;
    private Object loginRate;
    private int logincount;
    private String namespace;
    private Object noClassId;
    private int number;
    private int oneYearCount;
    /**
     * Paging values are plain ints that default to 0, and nothing keeps them consistent with each
     * other.
     */
    private int pageSize;
    private int pageStart;
    private Object schedule;
    private Object schoolName;
    private Object signature;
    /**
     * A String here but an Object in Object_ClassInfo; the setter stores null or empty text
     * without complaint.
     */
    private String teacherId;
    /**
     * Object rather than the String used in Object_ClassInfo, so the value is not guaranteed to be
     * text.
     */
    private Object years;

    public Object getClassLoginRate() {
        return classLoginRate;
    }

    public String getClassName() {
        return className;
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

    public int getHalfYearCount() {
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

    /**
     * Returns the id as last set, or null if setId was never called.
     */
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

    public Object getSignature() {
        return signature;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public Object getYears() {
        return years;
    }

    public void setClassLoginRate(Object classLoginRate) {
        this.classLoginRate = classLoginRate;
    }

    public void setClassName(String className) {
        this.className = className;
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

    public void setHalfYearCount(int halfYearCount) {
        this.halfYearCount = halfYearCount;
    }

    public void setHeadTeacherName(Object headTeacherName) {
        this.headTeacherName = headTeacherName;
    }

    public void setHeadTeacherPhone(Object headTeacherPhone) {
        this.headTeacherPhone = headTeacherPhone;
    }

    /**
     * Overwrites the stored text as given; no parsing or validation happens at assignment time.
     */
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

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Accepts any int, negatives included; no relation to pageSize is enforced.
     */
    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public void setSchedule(Object schedule) {
        this.schedule = schedule;
    }

    public void setSchoolName(Object schoolName) {
        this.schoolName = schoolName;
    }

    public void setSignature(Object signature) {
        this.signature = signature;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setYears(Object years) {
        this.years = years;
    }
}
