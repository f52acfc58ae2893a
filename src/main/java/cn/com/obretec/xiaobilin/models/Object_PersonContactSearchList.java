/*
 * Holds one person from a contact search as a plain mutable bean: each private field has a getter
 * and setter that read or assign it directly, with no checks and no link between fields. Many
 * fields are typed Object, so their runtime type is whatever a caller assigned. No constructor is
 * declared, so references start as null, doudou, pageStart and pageSize start at 0, and vip starts
 * false.
 */
package cn.com.obretec.xiaobilin.models;

/**
 * Setters replace values independently. Changing classId does not update classIds, and vip is not
 * derived from vipEndDate.
 */
public class Object_PersonContactSearchList {

    private String id;
    private String namespace;
    private String userId;
    private String subject;

    private String imgMinPath;
    private String isAdviser;
    private  String name;

    /**
     * searchContent, isLogin and loginIn7Day are Object-typed and can hold any value or null.
     * Check the type before casting.
     */
    private Object searchContent;
    private Object isLogin;
    private  Object loginIn7Day;

    /**
     * Unlike in the notice model, these audit fields are Object-typed here, so code shared between
     * the two models cannot assume String.
     */
    private  Object lastModifyTime;
    private  Object createOperator;
    private  Object createTime;
    private  Object lastOperator;

    private Object isDeleted;
    /**
     * The paging ints default to 0; a stored 0 looks the same as an unset value.
     */
    private int pageStart;
    private int pageSize;
    private Object createTimeString;

    private String state;
    private Object imgMaxPath;
    private Object vipEndDate;
    private String role;

    /**
     * classId is a String but classIds is an Object, and each is stored separately with its own
     * setter.
     */
    private String classId;
    private Object classIds;


    private String phone;
    private Object regUsername;
    private  Object sex;

    /**
     * password is stored and returned exactly as assigned; this class applies no transformation to
     * it.
     */
    private Object password;
    /**
     * An int defaulting to 0; setDoudou accepts any value, including negatives.
     */
    private  int doudou;
    /**
     * Accessed through isVip and setVip, which together form the boolean bean property vip.
     */
    private  boolean vip;
    private  Object count;

    private String parentName;

    public String getClassId() {
        return classId;
    }

    public Object getClassIds() {
        return classIds;
    }

    public Object getCount() {
        return count;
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

    public int getDoudou() {
        return doudou;
    }

    public String getId() {
        return id;
    }

    public Object getImgMaxPath() {
        return imgMaxPath;
    }

    public String getImgMinPath() {
        return imgMinPath;
    }

    public String getIsAdviser() {
        return isAdviser;
    }

    public Object getIsDeleted() {
        return isDeleted;
    }

    public Object getIsLogin() {
        return isLogin;
    }

    public Object getLastModifyTime() {
        return lastModifyTime;
    }

    public Object getLastOperator() {
        return lastOperator;
    }

    public Object getLoginIn7Day() {
        return loginIn7Day;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }

    public String getParentName() {
        return parentName;
    }

    public Object getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public Object getRegUsername() {
        return regUsername;
    }

    public String getRole() {
        return role;
    }

    public Object getSearchContent() {
        return searchContent;
    }

    public Object getSex() {
        return sex;
    }

    public String getState() {
        return state;
    }

    public String getSubject() {
        return subject;
    }

    public String getUserId() {
        return userId;
    }

    public Object getVipEndDate() {
        return vipEndDate;
    }

    public boolean isVip() {
        return vip;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassIds(Object classIds) {
        this.classIds = classIds;
    }

    public void setCount(Object count) {
        this.count = count;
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

    public void setDoudou(int doudou) {
        this.doudou = doudou;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgMaxPath(Object imgMaxPath) {
        this.imgMaxPath = imgMaxPath;
    }

    public void setImgMinPath(String imgMinPath) {
        this.imgMinPath = imgMinPath;
    }

    public void setIsAdviser(String isAdviser) {
        this.isAdviser = isAdviser;
    }

    public void setIsDeleted(Object isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsLogin(Object isLogin) {
        this.isLogin = isLogin;
    }

    public void setLastModifyTime(Object lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public void setLastOperator(Object lastOperator) {
        this.lastOperator = lastOperator;
    }

    public void setLoginIn7Day(Object loginIn7Day) {
        this.loginIn7Day = loginIn7Day;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setPassword(Object password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegUsername(Object regUsername) {
        this.regUsername = regUsername;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSearchContent(Object searchContent) {
        this.searchContent = searchContent;
    }

    public void setSex(Object sex) {
        this.sex = sex;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * Stores any Object, including null. It never changes vip, because the two are independent
     * fields.
     */
    public void setVipEndDate(Object vipEndDate) {
        this.vipEndDate = vipEndDate;
    }
}
