/*
 * Holds one organisation record as plain fields with getters and setters, and no logic or checks.
 * Most fields are typed Object and keep whatever is assigned, including null, so readers must
 * check the runtime type before casting or formatting. city, id, namespace and organizationName
 * are the only String fields, and the counts and paging values are primitive ints that start at 0.
 * Nothing here relates one field to another, so keeping counts or ids consistent is up to whoever
 * fills the object.
 */
package cn.com.obretec.xiaobilin.modules.register.model;

/**
 * The field names decide which value each setter or filler writes to, so renaming a field changes
 * where data lands.
 */
public class Model_JoinCode2 {

    /**
     * area is Object while city below is a String, so a label built from province, city and area
     * must convert area and province itself.
     */
    private Object area;
    private Object areaId;
    private Object cce;
    private String city;
    /**
     * classNumber, hasSendSmsCount, smsCount and the student and teacher counts are ints, so a
     * missing value reads as 0, not null.
     */
    private int classNumber;
    /**
     * Unlike Model_JoinCode, where code is a String, this code is Object, so it cannot be passed
     * straight to String-based code.
     */
    private Object code;
    private Object createOperator;
    private Object createTime;
    private Object createTimeString;
    private Object educloud;
    private Object educloudName;
    private int hasSendSmsCount;
    private Object homeTime;
    /**
     * id is a String, while orgId and parentOrgId are Object; the class does not tie them
     * together.
     */
    private String id;
    private Object images;
    private Object imagesContentType;
    private Object imagesFileName;
    private Object imgMaxPath;
    private Object imgMinPath;
    private Object isAct;
    private Object isDeleted;
    private Object isFree;
    /**
     * isOpen is Object here but a String in Model_JoinCode, so the same test cannot be reused on
     * both without a conversion.
     */
    private Object isOpen;
    private Object isOss;
    private Object lastModifyTime;
    private Object lastOperator;
    private Object loginRate;
    private Object mustSent;
    private Object name;
    private String namespace;
    private Object orgId;
    private Object organizationAddress;
    /**
     * The only name field typed as String; name and organizationSimpleName stay untyped Object.
     */
    private String organizationName;
    private Object organizationSimpleName;
    private Object organizationType;
    private Object organizationTypeSub;
    /**
     * pageSize and pageStart start at 0 and are never read within this class.
     */
    private int pageSize;
    private int pageStart;
    private Object parentOrgId;
    /**
     * province is Object, so a caller that needs text must check the type and convert it.
     */
    private Object province;
    private Object qrCode;
    private Object safeType;
    private Object schoolTime;
    private Object schoolType;
    private Object servicePhone;
    private Object showVip;
    private Object sms;
    /**
     * smsCount and hasSendSmsCount are separate ints with no rule between them; nothing stops
     * hasSendSmsCount from exceeding smsCount.
     */
    private int smsCount;
    /**
     * studentNumber and studentSize, and likewise teacherNumber and teacherSize, are separate
     * fields; the class keeps them apart and never compares them.
     */
    private int studentNumber;
    private int studentSize;
    private int teacherNumber;
    private int teacherSize;
    private Object telVisible;
    private Object telephone;
    private Object tenantId;

    /**
     * Each getter returns its field as stored, with no default and no conversion; for Object
     * fields the result may be null or of any type.
     */
    public Object getArea() {
        return area;
    }

    public Object getAreaId() {
        return areaId;
    }

    public Object getCce() {
        return cce;
    }

    /**
     * Returns the String as held, which is null when it was never set.
     */
    public String getCity() {
        return city;
    }

    /**
     * Returns 0 when no class count was assigned.
     */
    public int getClassNumber() {
        return classNumber;
    }

    /**
     * The result is Object, so calling String methods on it needs a type check and a cast first.
     */
    public Object getCode() {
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

    public Object getEducloud() {
        return educloud;
    }

    public Object getEducloudName() {
        return educloudName;
    }

    /**
     * Returns 0 when never set; nothing here checks it against getSmsCount.
     */
    public int getHasSendSmsCount() {
        return hasSendSmsCount;
    }

    public Object getHomeTime() {
        return homeTime;
    }

    /**
     * Returns the record's String id, which can be null.
     */
    public String getId() {
        return id;
    }

    public Object getImages() {
        return images;
    }

    public Object getImagesContentType() {
        return imagesContentType;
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

    public Object getIsAct() {
        return isAct;
    }

    public Object getIsDeleted() {
        return isDeleted;
    }

    public Object getIsFree() {
        return isFree;
    }

    public Object getIsOpen() {
        return isOpen;
    }

    public Object getIsOss() {
        return isOss;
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

    public Object getMustSent() {
        return mustSent;
    }

    public Object getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public Object getOrgId() {
        return orgId;
    }

    public Object getOrganizationAddress() {
        return organizationAddress;
    }

    /**
     * Returns the only String-typed name; getName and getOrganizationSimpleName return Object.
     */
    public String getOrganizationName() {
        return organizationName;
    }

    public Object getOrganizationSimpleName() {
        return organizationSimpleName;
    }

    public Object getOrganizationType() {
        return organizationType;
    }

    public Object getOrganizationTypeSub() {
        return organizationTypeSub;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageStart() {
        return pageStart;
    }

    public Object getParentOrgId() {
        return parentOrgId;
    }

    /**
     * The result is Object; to show it as text a caller must convert it and deal with null.
     */
    public Object getProvince() {
        return province;
    }

    public Object getQrCode() {
        return qrCode;
    }

    public Object getSafeType() {
        return safeType;
    }

    public Object getSchoolTime() {
        return schoolTime;
    }

    public Object getSchoolType() {
        return schoolType;
    }

    public Object getServicePhone() {
        return servicePhone;
    }

    public Object getShowVip() {
        return showVip;
    }

    public Object getSms() {
        return sms;
    }

    public int getSmsCount() {
        return smsCount;
    }

    /**
     * getStudentNumber and getStudentSize read two independent fields, and either may be 0 while
     * the other is not.
     */
    public int getStudentNumber() {
        return studentNumber;
    }

    public int getStudentSize() {
        return studentSize;
    }

    public int getTeacherNumber() {
        return teacherNumber;
    }

    public int getTeacherSize() {
        return teacherSize;
    }

    public Object getTelVisible() {
        return telVisible;
    }

    public Object getTelephone() {
        return telephone;
    }

    public Object getTenantId() {
        return tenantId;
    }

    /**
     * Each setter replaces its field with the argument as given, accepting null for Object and
     * String fields and any int value for primitive fields, with no checks.
     */
    public void setArea(Object area) {
        this.area = area;
    }

    public void setAreaId(Object areaId) {
        this.areaId = areaId;
    }

    public void setCce(Object cce) {
        this.cce = cce;
    }

    /**
     * Stores the city text as given, without trimming it or checking for empty.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setClassNumber(int classNumber) {
        this.classNumber = classNumber;
    }

    public void setCode(Object code) {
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

    public void setEducloud(Object educloud) {
        this.educloud = educloud;
    }

    public void setEducloudName(Object educloudName) {
        this.educloudName = educloudName;
    }

    /**
     * Any int is accepted, negative ones included; the counter is not checked against smsCount.
     */
    public void setHasSendSmsCount(int hasSendSmsCount) {
        this.hasSendSmsCount = hasSendSmsCount;
    }

    public void setHomeTime(Object homeTime) {
        this.homeTime = homeTime;
    }

    /**
     * Overwrites the id with no checks against orgId or parentOrgId.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setImages(Object images) {
        this.images = images;
    }

    public void setImagesContentType(Object imagesContentType) {
        this.imagesContentType = imagesContentType;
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

    public void setIsAct(Object isAct) {
        this.isAct = isAct;
    }

    public void setIsDeleted(Object isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsFree(Object isFree) {
        this.isFree = isFree;
    }

    public void setIsOpen(Object isOpen) {
        this.isOpen = isOpen;
    }

    public void setIsOss(Object isOss) {
        this.isOss = isOss;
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

    public void setMustSent(Object mustSent) {
        this.mustSent = mustSent;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setOrgId(Object orgId) {
        this.orgId = orgId;
    }

    public void setOrganizationAddress(Object organizationAddress) {
        this.organizationAddress = organizationAddress;
    }

    /**
     * Stores the name as given; null is accepted.
     */
    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setOrganizationSimpleName(Object organizationSimpleName) {
        this.organizationSimpleName = organizationSimpleName;
    }

    public void setOrganizationType(Object organizationType) {
        this.organizationType = organizationType;
    }

    public void setOrganizationTypeSub(Object organizationTypeSub) {
        this.organizationTypeSub = organizationTypeSub;
    }

    /**
     * Accepts any int; nothing here checks it against pageStart.
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public void setParentOrgId(Object parentOrgId) {
        this.parentOrgId = parentOrgId;
    }

    public void setProvince(Object province) {
        this.province = province;
    }

    public void setQrCode(Object qrCode) {
        this.qrCode = qrCode;
    }

    public void setSafeType(Object safeType) {
        this.safeType = safeType;
    }

    public void setSchoolTime(Object schoolTime) {
        this.schoolTime = schoolTime;
    }

    public void setSchoolType(Object schoolType) {
        this.schoolType = schoolType;
    }

    public void setServicePhone(Object servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setShowVip(Object showVip) {
        this.showVip = showVip;
    }

    public void setSms(Object sms) {
        this.sms = sms;
    }

    /**
     * Stores the SMS count as given; hasSendSmsCount is left as it was.
     */
    public void setSmsCount(int smsCount) {
        this.smsCount = smsCount;
    }

    /**
     * Sets only studentNumber; studentSize is left as it was.
     */
    public void setStudentNumber(int studentNumber) {
        this.studentNumber = studentNumber;
    }

    public void setStudentSize(int studentSize) {
        this.studentSize = studentSize;
    }

    /**
     * Sets only teacherNumber; teacherSize is left as it was.
     */
    public void setTeacherNumber(int teacherNumber) {
        this.teacherNumber = teacherNumber;
    }

    public void setTeacherSize(int teacherSize) {
        this.teacherSize = teacherSize;
    }

    public void setTelVisible(Object telVisible) {
        this.telVisible = telVisible;
    }

    public void setTelephone(Object telephone) {
        this.telephone = telephone;
    }

    /**
     * Accepts any object, including null, as the tenant id.
     */
    public void setTenantId(Object tenantId) {
        this.tenantId = tenantId;
    }
}
