/*
 * Holds a student record with Object-, String- and int-typed profile fields, plus a boolean
 * checked flag that toggle flips. Apart from toggle, every member is a plain getter or setter.
 */
package cn.com.obretec.xiaobilin.models;

public class SchoolStudentInfos_Object {

    /**
     * Defaults to false, so each new instance starts unchecked until setChecked or toggle changes
     * it.
     */
    private boolean checked;
    private Object address;
    private Object birthday;
    /**
     * classId and className are typed as Object here, so comparing them with an int id or a String
     * name needs an explicit cast or conversion.
     */
    private Object classId;
    private Object classIds;
    private Object className;
    private Object createOperator;
    private Object createTime;
    private Object createTimeString;
    private Object email;
    private Object grade;
    /**
     * id and userId are separate ints; each reads 0 when unset, the same as a stored 0.
     */
    private int id;
    /**
     * imgMinPath, parentName, parentPhone and studentName are the only String fields, and they are
     * null until set.
     */
    private String imgMinPath;
    private Object isDeleted;
    private Object isOpenPosition;
    private Object lastModifyTime;
    private Object lastOperator;
    /**
     * namespace, pageSize and pageStart default to 0 when unset.
     */
    private int namespace;
    private int pageSize;
    private int pageStart;
    /**
     * parentName is a String here, while the nested student class in
     * Safe_Teacher_StudentListDetails_Object types it as an Object; the reverse holds for
     * className.
     */
    private String parentName;
    private String parentPhone;
    private Object personSign;
    private Object regPassword;
    private Object regUsername;
    private Object sex;
    private String studentName;
    private int userId;

    public boolean isChecked() {
        return checked;
    }

    /**
     * This is the only method that writes checked; toggle also goes through it.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Object getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public Object getBirthday() {
        return birthday;
    }

    public void setBirthday(Object birthday) {
        this.birthday = birthday;
    }

    public Object getClassId() {
        return classId;
    }

    public void setClassId(Object classId) {
        this.classId = classId;
    }

    public Object getClassIds() {
        return classIds;
    }

    public void setClassIds(Object classIds) {
        this.classIds = classIds;
    }

    /**
     * Returns an Object. String.valueOf turns an unset value into the four-character string
     * "null", not a null reference.
     */
    public Object getClassName() {
        return className;
    }

    public void setClassName(Object className) {
        this.className = className;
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

    public Object getEmail() {
        return email;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public Object getGrade() {
        return grade;
    }

    public void setGrade(Object grade) {
        this.grade = grade;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public Object getIsOpenPosition() {
        return isOpenPosition;
    }

    public void setIsOpenPosition(Object isOpenPosition) {
        this.isOpenPosition = isOpenPosition;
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

    public int getNamespace() {
        return namespace;
    }

    public void setNamespace(int namespace) {
        this.namespace = namespace;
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

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentPhone() {
        return parentPhone;
    }

    public void setParentPhone(String parentPhone) {
        this.parentPhone = parentPhone;
    }

    public Object getPersonSign() {
        return personSign;
    }

    public void setPersonSign(Object personSign) {
        this.personSign = personSign;
    }

    public Object getRegPassword() {
        return regPassword;
    }

    public void setRegPassword(Object regPassword) {
        this.regPassword = regPassword;
    }

    public Object getRegUsername() {
        return regUsername;
    }

    public void setRegUsername(Object regUsername) {
        this.regUsername = regUsername;
    }

    public Object getSex() {
        return sex;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Reads through isChecked and writes through setChecked. Starting from false, one call gives
     * true and a second call gives false again.
     */
    public void toggle() {
        setChecked(!isChecked());
    }
}
