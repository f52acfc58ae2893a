/*
 * Plain data holder: each value has a private field and a bean-style getter and setter pair. No
 * method checks, converts or copies anything, so a getter returns exactly the number or reference
 * last passed to its setter. Until a setter runs, int fields read 0, and String and Object fields
 * read null.
 */
package cn.com.obretec.xiaobilin.modules.password.model;

public class Object_VerifyCode {

    /**
     * Primitive int, so it can't be null and reads 0 until set; a caller can't tell "never set"
     * from a real zero.
     */
    private int activeCount;

    private int doudou;

    /**
     * Declared as Object, so it accepts any value, including null, and a reader must check the
     * runtime type before casting.
     */
    private Object doudouDate;

    private int doudouDayCount;

    /**
     * One of only four String fields; the others of unspecified kind are typed Object.
     */
    private String groupId;

    /**
     * The name is kept as spelled; a bean-style tool sees a property named isLginList through
     * getIsLginList and setIsLginList.
     */
    private Object isLginList;

    private Object isLogin;

    private Object isLoginIn7day;

    private Object isValid;

    private Object isVip;

    private Object lastActivateTime;

    /**
     * Int like activeCount, doudou and doudouDayCount, so it defaults to 0 rather than null.
     */
    private int level;

    private Object noIsLginList;

    private Object organizationName;

    private Object organizationType;

    private Object organizationTypeSub;

    private Object pageSize;

    private Object pageStart;

    /**
     * Typed Object rather than String, so getPassword hands back whatever was stored, with no
     * conversion to text.
     */
    private Object password;

    private Object personalPhotoMax;

    private Object personalPhotoMin;

    private Object regType;

    private Object regUsername;

    private Object regUsernameLike;

    private Object regUsernameSelect;

    private Object role;

    /**
     * String, null until setSchoolNoticeId is called.
     */
    private String schoolNoticeId;

    private Object sid;

    private Object state;

    private Object thirdRole;

    /**
     * Holds the code as the same String reference passed to setVerifyCode; no trimming or format
     * check is done here.
     */
    private String verifyCode;

    /**
     * Kept as a String with no parsing, so any ordering or comparison of its values is left to the
     * caller.
     */
    private String verifyCodeCreate;

    private Object weixinOpenId;

    public int getActiveCount() {
        return activeCount;
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public int getDoudou() {
        return doudou;
    }

    public void setDoudou(int doudou) {
        this.doudou = doudou;
    }

    /**
     * Returns an Object; casting it to a type it doesn't have throws ClassCastException at the
     * caller.
     */
    public Object getDoudouDate() {
        return doudouDate;
    }

    public void setDoudouDate(Object doudouDate) {
        this.doudouDate = doudouDate;
    }

    public int getDoudouDayCount() {
        return doudouDayCount;
    }

    public void setDoudouDayCount(int doudouDayCount) {
        this.doudouDayCount = doudouDayCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The getter name carries the field's spelling, so renaming the field without renaming this
     * pair changes the bean property name.
     */
    public Object getIsLginList() {
        return isLginList;
    }

    public void setIsLginList(Object isLginList) {
        this.isLginList = isLginList;
    }

    public Object getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Object isLogin) {
        this.isLogin = isLogin;
    }

    public Object getIsLoginIn7day() {
        return isLoginIn7day;
    }

    public void setIsLoginIn7day(Object isLoginIn7day) {
        this.isLoginIn7day = isLoginIn7day;
    }

    public Object getIsValid() {
        return isValid;
    }

    public void setIsValid(Object isValid) {
        this.isValid = isValid;
    }

    public Object getIsVip() {
        return isVip;
    }

    public void setIsVip(Object isVip) {
        this.isVip = isVip;
    }

    public Object getLastActivateTime() {
        return lastActivateTime;
    }

    public void setLastActivateTime(Object lastActivateTime) {
        this.lastActivateTime = lastActivateTime;
    }

    /**
     * Returns 0 when setLevel was never called.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Object getNoIsLginList() {
        return noIsLginList;
    }

    public void setNoIsLginList(Object noIsLginList) {
        this.noIsLginList = noIsLginList;
    }

    public Object getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(Object organizationName) {
        this.organizationName = organizationName;
    }

    public Object getOrganizationType() {
        return organizationType;
    }

    public void setOrganizationType(Object organizationType) {
        this.organizationType = organizationType;
    }

    public Object getOrganizationTypeSub() {
        return organizationTypeSub;
    }

    public void setOrganizationTypeSub(Object organizationTypeSub) {
        this.organizationTypeSub = organizationTypeSub;
    }

    /**
     * Paging values are held as Object, so even numbers come back boxed or as whatever type was
     * stored, not as int.
     */
    public Object getPageSize() {
        return pageSize;
    }

    public void setPageSize(Object pageSize) {
        this.pageSize = pageSize;
    }

    public Object getPageStart() {
        return pageStart;
    }

    public void setPageStart(Object pageStart) {
        this.pageStart = pageStart;
    }

    /**
     * Returns the stored reference as is; this class never encodes or hides it.
     */
    public Object getPassword() {
        return password;
    }

    public void setPassword(Object password) {
        this.password = password;
    }

    public Object getPersonalPhotoMax() {
        return personalPhotoMax;
    }

    public void setPersonalPhotoMax(Object personalPhotoMax) {
        this.personalPhotoMax = personalPhotoMax;
    }

    public Object getPersonalPhotoMin() {
        return personalPhotoMin;
    }

    public void setPersonalPhotoMin(Object personalPhotoMin) {
        this.personalPhotoMin = personalPhotoMin;
    }

    public Object getRegType() {
        return regType;
    }

    public void setRegType(Object regType) {
        this.regType = regType;
    }

    public Object getRegUsername() {
        return regUsername;
    }

    public void setRegUsername(Object regUsername) {
        this.regUsername = regUsername;
    }

    public Object getRegUsernameLike() {
        return regUsernameLike;
    }

    public void setRegUsernameLike(Object regUsernameLike) {
        this.regUsernameLike = regUsernameLike;
    }

    public Object getRegUsernameSelect() {
        return regUsernameSelect;
    }

    public void setRegUsernameSelect(Object regUsernameSelect) {
        this.regUsernameSelect = regUsernameSelect;
    }

    public Object getRole() {
        return role;
    }

    public void setRole(Object role) {
        this.role = role;
    }

    public String getSchoolNoticeId() {
        return schoolNoticeId;
    }

    public void setSchoolNoticeId(String schoolNoticeId) {
        this.schoolNoticeId = schoolNoticeId;
    }

    public Object getSid() {
        return sid;
    }

    public void setSid(Object sid) {
        this.sid = sid;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public Object getThirdRole() {
        return thirdRole;
    }

    public void setThirdRole(Object thirdRole) {
        this.thirdRole = thirdRole;
    }

    /**
     * Returns null until setVerifyCode runs.
     */
    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyCodeCreate() {
        return verifyCodeCreate;
    }

    public void setVerifyCodeCreate(String verifyCodeCreate) {
        this.verifyCodeCreate = verifyCodeCreate;
    }

    /**
     * Last accessor pair; like the other Object fields, it stores and returns the reference
     * unchanged.
     */
    public Object getWeixinOpenId() {
        return weixinOpenId;
    }

    public void setWeixinOpenId(Object weixinOpenId) {
        this.weixinOpenId = weixinOpenId;
    }
}
