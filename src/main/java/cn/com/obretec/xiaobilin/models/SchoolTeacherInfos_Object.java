/*
 * Holds a teacher record: profile fields typed as int, String or Object, plus a checked flag that
 * toggle flips. Apart from toggle, every member is a getter or setter. Because checked defaults to
 * false, each new instance starts unselected.
 */
package cn.com.obretec.xiaobilin.models;

public class SchoolTeacherInfos_Object {

    /**
     * activeCount, doudou, headteacher, id, namespace, pageSize, pageStart and userId are ints
     * that read 0 when unset, which cannot be told apart from a stored 0.
     */
    private int activeCount;
    private Object address;
    private Object birthday;
    private Object createOperator;
    private Object createTime;
    private Object createTimeString;
    private int doudou;
    private Object email;
    /**
     * headteacher is an int, while isAdviser is a String, so the two are tested differently: one
     * by numeric comparison, the other with String.equals and a null check.
     */
    private int headteacher;
    private int id;
    /**
     * isAdviser holds text, not a boolean, so it is null until set.
     */
    private String isAdviser;
    private Object isDeleted;
    /**
     * isLogin, regState and the other Object fields have no static type, so callers must check and
     * cast them before use.
     */
    private Object isLogin;
    private Object lastModifyTime;
    private Object lastOperator;
    /**
     * isAdviser, name, personalPhotoMin, phone, position, role and subject are the String fields;
     * each is null until set.
     */
    private String name;
    private int namespace;
    private int pageSize;
    private int pageStart;
    private Object personSign;
    private String personalPhotoMin;
    private String phone;
    private String position;
    private Object regPassword;
    private Object regState;
    private Object regUsername;
    private String role;
    private Object sex;
    private String subject;
    private int userId;

    private boolean checked;   //选中模式下重要参数

    /**
     * toggle reads this to pick the new value.
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Setting true twice leaves the flag true, whereas two toggle calls return it to its starting
     * value.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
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

    public int getDoudou() {
        return doudou;
    }

    public void setDoudou(int doudou) {
        this.doudou = doudou;
    }

    public Object getEmail() {
        return email;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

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

    /**
     * Returns the raw String, which is null when unset, so calling a method on the result needs a
     * null check first.
     */
    public String getIsAdviser() {
        return isAdviser;
    }

    public void setIsAdviser(String isAdviser) {
        this.isAdviser = isAdviser;
    }

    public Object getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Object isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Object getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Object isLogin) {
        this.isLogin = isLogin;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public Object getPersonSign() {
        return personSign;
    }

    public void setPersonSign(Object personSign) {
        this.personSign = personSign;
    }

    public String getPersonalPhotoMin() {
        return personalPhotoMin;
    }

    public void setPersonalPhotoMin(String personalPhotoMin) {
        this.personalPhotoMin = personalPhotoMin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Object getRegPassword() {
        return regPassword;
    }

    public void setRegPassword(Object regPassword) {
        this.regPassword = regPassword;
    }

    public Object getRegState() {
        return regState;
    }

    public void setRegState(Object regState) {
        this.regState = regState;
    }

    public Object getRegUsername() {
        return regUsername;
    }

    public void setRegUsername(Object regUsername) {
        this.regUsername = regUsername;
    }

    /**
     * role is a String here, while Safe_Teacher_StudentListDetails_Object types its role field as
     * an Object.
     */
    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Object getSex() {
        return sex;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Flips checked through the setter: false becomes true, and a second call restores false.
     */
    public void toggle() {
        setChecked(!isChecked());
    }
}
