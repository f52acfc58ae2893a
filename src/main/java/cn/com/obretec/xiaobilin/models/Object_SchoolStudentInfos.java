/*
 * Holds one student record plus a checked flag used for selection. All data fields are plain
 * stored values. The only behaviour is toggle, which reads the flag through isChecked and writes
 * back its negation. A new instance starts unchecked, since boolean fields default to false.
 */
package cn.com.obretec.xiaobilin.models;

/**
 * 学生实体类
 */

public class Object_SchoolStudentInfos {

    /**
     * Selection state kept alongside the student data. It changes only through setChecked or
     * toggle.
     */
    private boolean checked;
    /**
     * pageSize and pageStart are ints and read 0 when never set.
     */
    private int pageSize;
    private int pageStart;
    private String namespace;
    private String id;
    /**
     * The Object-typed fields accept any value, so callers must check the type before casting what
     * a getter returns.
     */
    private Object isDeleted;
    private Object createOperator;
    private Object createTime;
    private Object lastModifyTime;
    private Object lastOperator;
    private Object createTimeString;
    private String userId;
    private String studentName;
    private Object regUsername;
    private Object regPassword;
    private String parentPhone;
    private Object email;
    private Object address;
    private Object sex;
    private Object birthday;
    private Object classId;
    /**
     * className is an Object here, while Object_Safe_Teacher_StudentListDetails uses a String for
     * it. Values read from this getter need a cast or a toString to be used as text.
     */
    private Object className;
    private Object personSign;
    /**
     * parentName is a String, unlike the Object-typed fields around it.
     */
    private String parentName;
    private Object isOpenPosition;
    private Object classIds;
    private Object grade;
    private String imgMinPath;

    public boolean isChecked() {
        return checked;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getId() {
        return id;
    }

    public Object getIsDeleted() {
        return isDeleted;
    }

    public Object getCreateOperator() {
        return createOperator;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public Object getLastModifyTime() {
        return lastModifyTime;
    }

    public Object getLastOperator() {
        return lastOperator;
    }

    public Object getCreateTimeString() {
        return createTimeString;
    }

    public String getUserId() {
        return userId;
    }

    public String getStudentName() {
        return studentName;
    }

    public Object getRegUsername() {
        return regUsername;
    }

    public Object getRegPassword() {
        return regPassword;
    }

    public String getParentPhone() {
        return parentPhone;
    }

    public Object getEmail() {
        return email;
    }

    public Object getAddress() {
        return address;
    }

    public Object getSex() {
        return sex;
    }

    public Object getBirthday() {
        return birthday;
    }

    public Object getClassId() {
        return classId;
    }

    public Object getClassName() {
        return className;
    }

    public Object getPersonSign() {
        return personSign;
    }

    public String getParentName() {
        return parentName;
    }

    public Object getIsOpenPosition() {
        return isOpenPosition;
    }

    public Object getClassIds() {
        return classIds;
    }

    public Object getGrade() {
        return grade;
    }

    public String getImgMinPath() {
        return imgMinPath;
    }

    /**
     * Overwrites the flag directly. setChecked(true) on a checked record leaves it checked,
     * whereas toggle would clear it.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /**
     * Setters store the value given, with no null or format check.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIsDeleted(Object isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setCreateOperator(Object createOperator) {
        this.createOperator = createOperator;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public void setLastModifyTime(Object lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setLastOperator(Object lastOperator) {
        this.lastOperator = lastOperator;
    }

    public void setCreateTimeString(Object createTimeString) {
        this.createTimeString = createTimeString;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setRegUsername(Object regUsername) {
        this.regUsername = regUsername;
    }

    public void setRegPassword(Object regPassword) {
        this.regPassword = regPassword;
    }

    public void setParentPhone(String parentPhone) {
        this.parentPhone = parentPhone;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    public void setBirthday(Object birthday) {
        this.birthday = birthday;
    }

    public void setClassId(Object classId) {
        this.classId = classId;
    }

    public void setClassName(Object className) {
        this.className = className;
    }

    public void setPersonSign(Object personSign) {
        this.personSign = personSign;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setIsOpenPosition(Object isOpenPosition) {
        this.isOpenPosition = isOpenPosition;
    }

    public void setClassIds(Object classIds) {
        this.classIds = classIds;
    }

    public void setGrade(Object grade) {
        this.grade = grade;
    }

    public void setImgMinPath(String imgMinPath) {
        this.imgMinPath = imgMinPath;
    }

    /**
     * Flips the flag so that false becomes true and true becomes false. Two calls in a row return
     * it to where it started.
     */
    public void toggle() {
        checked = !isChecked();
    }
}
