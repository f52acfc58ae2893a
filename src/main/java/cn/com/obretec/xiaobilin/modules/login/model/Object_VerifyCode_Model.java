/*
 * Plain data holder whose fields cover account, organization, paging and verification-code values:
 * thirty-three fields, each with one getter and one setter. Four are ints, four are Strings, and
 * the other twenty-five are typed Object, so they keep whatever value a setter gets, with no
 * conversion or check. There is no declared constructor, toString, equals or hashCode. A new
 * instance therefore has its ints at 0 and everything else null, and printing it gives the default
 * Object text.
 */
package cn.com.obretec.xiaobilin.modules.login.model;

/**
 * Extends nothing, so it is built with the implicit no-argument constructor and filled field by
 * field through setters.
 */
public class Object_VerifyCode_Model {
    /**
     * Int fields default to 0, so an unset count or level reads the same as a real zero.
     */
    private int activeCount;
    private int doudou;
    /**
     * Object fields take any type, so readers must check or cast, and a wrong cast throws
     * ClassCastException.
     */
    private Object doudouDate;
    private int doudouDayCount;
    private String groupId;
    private Object isLginList;
    private Object isLogin;
    private Object isLoginIn7day;
    private Object isValid;
    private Object isVip;
    private Object lastActivateTime;
    private int level;
    private Object noIsLginList;
    private Object organizationName;
    private Object organizationType;
    private Object organizationTypeSub;
    /**
     * pageSize and pageStart are Object too, so they are not sure to be numeric, and a caller
     * doing arithmetic must convert them first.
     */
    private Object pageSize;
    private Object pageStart;
    private Object password;
    private Object personalPhotoMax;
    private Object personalPhotoMin;
    private Object regType;
    private Object regUsername;
    private Object regUsernameLike;
    private Object regUsernameSelect;
    private Object role;
    private String schoolNoticeId;
    private Object sid;
    private Object state;
    private Object thirdRole;
    /**
     * verifyCode and verifyCodeCreate are both plain Strings, and no format, length or time
     * parsing is done here.
     */
    private String verifyCode;
    private String verifyCodeCreate;
    private Object weixinOpenId;

    /**
     * Returns 0, not null, when the count was never set.
     */
    public int getActiveCount() {
        return activeCount;
    }

    public int getDoudou() {
        return doudou;
    }

    /**
     * Returns the stored object unchanged, or null if it was never set.
     */
    public Object getDoudouDate() {
        return doudouDate;
    }

    public int getDoudouDayCount() {
        return doudouDayCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public Object getIsLginList() {
        return isLginList;
    }

    public Object getIsLogin() {
        return isLogin;
    }

    public Object getIsLoginIn7day() {
        return isLoginIn7day;
    }

    public Object getIsValid() {
        return isValid;
    }

    public Object getIsVip() {
        return isVip;
    }

    public Object getLastActivateTime() {
        return lastActivateTime;
    }

    public int getLevel() {
        return level;
    }

    public Object getNoIsLginList() {
        return noIsLginList;
    }

    public Object getOrganizationName() {
        return organizationName;
    }

    public Object getOrganizationType() {
        return organizationType;
    }

    public Object getOrganizationTypeSub() {
        return organizationTypeSub;
    }

    public Object getPageSize() {
        return pageSize;
    }

    public Object getPageStart() {
        return pageStart;
    }

    /**
     * Password comes back as Object, so its runtime type depends on what was passed to
     * setPassword.
     */
    public Object getPassword() {
        return password;
    }

    public Object getPersonalPhotoMax() {
        return personalPhotoMax;
    }

    public Object getPersonalPhotoMin() {
        return personalPhotoMin;
    }

    public Object getRegType() {
        return regType;
    }

    public Object getRegUsername() {
        return regUsername;
    }

    public Object getRegUsernameLike() {
        return regUsernameLike;
    }

    public Object getRegUsernameSelect() {
        return regUsernameSelect;
    }

    public Object getRole() {
        return role;
    }

    /**
     * One of the four String getters; returns null until setSchoolNoticeId runs.
     */
    public String getSchoolNoticeId() {
        return schoolNoticeId;
    }

    public Object getSid() {
        return sid;
    }

    public Object getState() {
        return state;
    }

    public Object getThirdRole() {
        return thirdRole;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getVerifyCodeCreate() {
        return verifyCodeCreate;
    }

    public Object getWeixinOpenId() {
        return weixinOpenId;
    }

    /**
     * No range check: negative or zero counts are stored as given.
     */
    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public void setDoudou(int doudou) {
        this.doudou = doudou;
    }

    public void setDoudouDate(Object doudouDate) {
        this.doudouDate = doudouDate;
    }

    public void setDoudouDayCount(int doudouDayCount) {
        this.doudouDayCount = doudouDayCount;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Stores the reference given, so a mutable object passed here can still change through the
     * caller's own reference.
     */
    public void setIsLginList(Object isLginList) {
        this.isLginList = isLginList;
    }

    public void setIsLogin(Object isLogin) {
        this.isLogin = isLogin;
    }

    public void setIsLoginIn7day(Object isLoginIn7day) {
        this.isLoginIn7day = isLoginIn7day;
    }

    public void setIsValid(Object isValid) {
        this.isValid = isValid;
    }

    public void setIsVip(Object isVip) {
        this.isVip = isVip;
    }

    public void setLastActivateTime(Object lastActivateTime) {
        this.lastActivateTime = lastActivateTime;
    }

    /**
     * Any int is accepted as level, including negatives.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public void setNoIsLginList(Object noIsLginList) {
        this.noIsLginList = noIsLginList;
    }

    public void setOrganizationName(Object organizationName) {
        this.organizationName = organizationName;
    }

    public void setOrganizationType(Object organizationType) {
        this.organizationType = organizationType;
    }

    public void setOrganizationTypeSub(Object organizationTypeSub) {
        this.organizationTypeSub = organizationTypeSub;
    }

    public void setPageSize(Object pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageStart(Object pageStart) {
        this.pageStart = pageStart;
    }

    /**
     * Accepts any object, including null, and replaces the previous value.
     */
    public void setPassword(Object password) {
        this.password = password;
    }

    public void setPersonalPhotoMax(Object personalPhotoMax) {
        this.personalPhotoMax = personalPhotoMax;
    }

    public void setPersonalPhotoMin(Object personalPhotoMin) {
        this.personalPhotoMin = personalPhotoMin;
    }

    public void setRegType(Object regType) {
        this.regType = regType;
    }

    public void setRegUsername(Object regUsername) {
        this.regUsername = regUsername;
    }

    public void setRegUsernameLike(Object regUsernameLike) {
        this.regUsernameLike = regUsernameLike;
    }

    public void setRegUsernameSelect(Object regUsernameSelect) {
        this.regUsernameSelect = regUsernameSelect;
    }

    public void setRole(Object role) {
        this.role = role;
    }

    public void setSchoolNoticeId(String schoolNoticeId) {
        this.schoolNoticeId = schoolNoticeId;
    }

    public void setSid(Object sid) {
        this.sid = sid;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public void setThirdRole(Object thirdRole) {
        this.thirdRole = thirdRole;
    }

    /**
     * Stores the code exactly as given, without trimming it or comparing it to anything.
     */
    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * Kept as text; nothing here checks it against the current time or against verifyCode.
     */
    public void setVerifyCodeCreate(String verifyCodeCreate) {
        this.verifyCodeCreate = verifyCodeCreate;
    }

    /**
     * Last setter; like the rest it only assigns the field and returns nothing.
     */
    public void setWeixinOpenId(Object weixinOpenId) {
        this.weixinOpenId = weixinOpenId;
    }

}
