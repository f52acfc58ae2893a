/*
 * Holds the data of one app entry as plain mutable state: private fields reached through getters
 * and setters, plus three static nested record types that the outer object carries in lists. No
 * method computes anything. Callers may read and write fields in any order. Because no constructor
 * is declared, reference fields start as null and numeric ones as zero until a setter runs. Lists
 * are held by reference, so a change made to a list that was passed in or handed out is seen by
 * anyone holding this object.
 */
package cn.com.obretec.xiaobilin.modules.faxian.model;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every String, Object and
 * List field at null, sortNum at 0 and price at 0.0. No field is final, so any value can be
 * replaced at any time after creation.
 */
public class Model_FX_App {

    /**
     * accredit_code and p_accredit_code are two independent strings; setting one never touches the
     * other. Field names mix underscore and camel-case spellings, so any code that matches values
     * to fields by name must use them exactly as written here.
     */
    private String accredit_code;
    /**
     * Fields typed Object, such as this one and the other role fields, accept a value of any
     * class. Callers must test its runtime type before casting, or a wrong guess throws
     * ClassCastException.
     */
    private Object adminRole;
    private String androidAddress;
    private String androidStartUrl;
    private String androidUrl;
    private String appDesc;
    private String appImg;
    private String appName;
    private String appType;
    private Object classAdviserRole;
    private Object create_Operator;
    /**
     * create_time and last_Modify_Time are plain Object fields, not date types. The getters return
     * whatever the setters received, with no parsing or formatting.
     */
    private Object create_time;
    private String detailDesc;
    private String direction;
    private String documentId;
    private String hasFree;
    private String hasNav;
    private Object headMasterRole;
    private String id;
    private Object images;
    private Object imagesContentType;
    private Object imagesFileName;
    private Object iosAddress;
    private String ipUrl;
    private String isEncrypt;
    private String isLiveVip;
    private String isOutVip;
    private String isOutVipPay;
    private String isPa;
    private String isUc;
    private String isVip;
    private Object is_Deleted;
    private Object last_Modify_Time;
    private Object last_Operator;
    private String linkMode;
    private String mainBusId;
    private String model;
    private String modelKey;
    private Object namespace;
    private String needPay;
    private String p_accredit_code;
    private String packageName;
    private Object portUrl;
    /**
     * A double that defaults to 0.0, so an entry whose price was never set cannot be told apart
     * from one explicitly set to zero.
     */
    private double price;
    private String referer;
    private Object role;
    private String signedCertificate;
    /**
     * sort (Object) and sortNum (int) are separate values. Setting one leaves the other unchanged,
     * and an unset sortNum reads as 0 rather than null.
     */
    private Object sort;
    private int sortNum;
    private Object studentRole;
    private Object tagId;
    /**
     * tagName and tagNameList are stored independently. Nothing keeps the single string in step
     * with the list.
     */
    private String tagName;
    private Object teacherRole;
    private String token;
    private String type;
    private String typeName;
    private Object unit;
    private String url;
    private Object urlPort;
    private Object userId;
    private String xblVip;
    /**
     * The four typed lists stay null until their setters run. Code that iterates them must check
     * for null first, or it will throw NullPointerException.
     */
    private List<FileList_Object> fileList;
    private List<PriceList_Object> priceList;
    private List<String> tagNameList;
    private List<PriceOutVipListBean> priceOutVipList;
    /**
     * Declared with a wildcard, so elements can be read only as Object, and nothing but null can
     * be added through this reference.
     */
    private List<?> jsName;

    public String getAccredit_code() {
        return accredit_code;
    }

    public Object getAdminRole() {
        return adminRole;
    }

    public String getAndroidAddress() {
        return androidAddress;
    }

    public String getAndroidStartUrl() {
        return androidStartUrl;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppImg() {
        return appImg;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppType() {
        return appType;
    }

    public Object getClassAdviserRole() {
        return classAdviserRole;
    }

    public Object getCreate_Operator() {
        return create_Operator;
    }

    public Object getCreate_time() {
        return create_time;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public String getDirection() {
        return direction;
    }

    public String getDocumentId() {
        return documentId;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from the result changes
     * what this object holds.
     */
    public List<FileList_Object> getFileList() {
        return fileList;
    }

    public String getHasFree() {
        return hasFree;
    }

    public String getHasNav() {
        return hasNav;
    }

    public Object getHeadMasterRole() {
        return headMasterRole;
    }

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

    public Object getIosAddress() {
        return iosAddress;
    }

    public String getIpUrl() {
        return ipUrl;
    }

    public String getIsEncrypt() {
        return isEncrypt;
    }

    public String getIsLiveVip() {
        return isLiveVip;
    }

    public String getIsOutVip() {
        return isOutVip;
    }

    public String getIsOutVipPay() {
        return isOutVipPay;
    }

    public String getIsPa() {
        return isPa;
    }

    public String getIsUc() {
        return isUc;
    }

    public String getIsVip() {
        return isVip;
    }

    public Object getIs_Deleted() {
        return is_Deleted;
    }

    public List<?> getJsName() {
        return jsName;
    }

    public Object getLast_Modify_Time() {
        return last_Modify_Time;
    }

    public Object getLast_Operator() {
        return last_Operator;
    }

    public String getLinkMode() {
        return linkMode;
    }

    public String getMainBusId() {
        return mainBusId;
    }

    public String getModel() {
        return model;
    }

    public String getModelKey() {
        return modelKey;
    }

    public Object getNamespace() {
        return namespace;
    }

    public String getNeedPay() {
        return needPay;
    }

    public String getP_accredit_code() {
        return p_accredit_code;
    }

    public String getPackageName() {
        return packageName;
    }

    public Object getPortUrl() {
        return portUrl;
    }

    /**
     * Returns 0.0 when setPrice was never called, as well as when zero was stored.
     */
    public double getPrice() {
        return price;
    }

    public List<PriceList_Object> getPriceList() {
        return priceList;
    }

    /**
     * Hands back the same list instance that setPriceOutVipList stored, or null if none was
     * stored.
     */
    public List<PriceOutVipListBean> getPriceOutVipList() {
        return priceOutVipList;
    }

    public String getReferer() {
        return referer;
    }

    public Object getRole() {
        return role;
    }

    public String getSignedCertificate() {
        return signedCertificate;
    }

    public Object getSort() {
        return sort;
    }

    /**
     * An int getter, so it cannot report "absent"; an unset value reads as 0.
     */
    public int getSortNum() {
        return sortNum;
    }

    public Object getStudentRole() {
        return studentRole;
    }

    public Object getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * May return null, or a list whose contents differ from getTagName, since the two fields are
     * never reconciled.
     */
    public List<String> getTagNameList() {
        return tagNameList;
    }

    public Object getTeacherRole() {
        return teacherRole;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public Object getUnit() {
        return unit;
    }

    public String getUrl() {
        return url;
    }

    public Object getUrlPort() {
        return urlPort;
    }

    public Object getUserId() {
        return userId;
    }

    public String getXblVip() {
        return xblVip;
    }

    public void setAccredit_code(String accredit_code) {
        this.accredit_code = accredit_code;
    }

    public void setAdminRole(Object adminRole) {
        this.adminRole = adminRole;
    }

    public void setAndroidAddress(String androidAddress) {
        this.androidAddress = androidAddress;
    }

    public void setAndroidStartUrl(String androidStartUrl) {
        this.androidStartUrl = androidStartUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setAppImg(String appImg) {
        this.appImg = appImg;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setClassAdviserRole(Object classAdviserRole) {
        this.classAdviserRole = classAdviserRole;
    }

    public void setCreate_Operator(Object create_Operator) {
        this.create_Operator = create_Operator;
    }

    public void setCreate_time(Object create_time) {
        this.create_time = create_time;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    /**
     * Stores the caller's reference without copying. Later edits to that list show up here, and
     * passing null clears the field.
     */
    public void setFileList(List<FileList_Object> fileList) {
        this.fileList = fileList;
    }

    public void setHasFree(String hasFree) {
        this.hasFree = hasFree;
    }

    public void setHasNav(String hasNav) {
        this.hasNav = hasNav;
    }

    public void setHeadMasterRole(Object headMasterRole) {
        this.headMasterRole = headMasterRole;
    }

    /**
     * The id is stored as given. No uniqueness or format is checked, and the nested records' appId
     * fields are not updated to match.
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

    public void setIosAddress(Object iosAddress) {
        this.iosAddress = iosAddress;
    }

    public void setIpUrl(String ipUrl) {
        this.ipUrl = ipUrl;
    }

    public void setIsEncrypt(String isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    // Does not store the value.
    public void setIsLiveVip(String isLiveVip) {
    }

    public void setIsOutVip(String isOutVip) {
        this.isOutVip = isOutVip;
    }

    public void setIsOutVipPay(String isOutVipPay) {
        this.isOutVipPay = isOutVipPay;
    }

    public void setIsPa(String isPa) {
        this.isPa = isPa;
    }

    public void setIsUc(String isUc) {
        this.isUc = isUc;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setIs_Deleted(Object is_Deleted) {
        this.is_Deleted = is_Deleted;
    }

    /**
     * Accepts a list of any element type; the wildcard keeps callers from adding typed elements
     * through the getter's result.
     */
    public void setJsName(List<?> jsName) {
        this.jsName = jsName;
    }

    public void setLast_Modify_Time(Object last_Modify_Time) {
        this.last_Modify_Time = last_Modify_Time;
    }

    public void setLast_Operator(Object last_Operator) {
        this.last_Operator = last_Operator;
    }

    public void setLinkMode(String linkMode) {
        this.linkMode = linkMode;
    }

    public void setMainBusId(String mainBusId) {
        this.mainBusId = mainBusId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelKey(String modelKey) {
        this.modelKey = modelKey;
    }

    public void setNamespace(Object namespace) {
        this.namespace = namespace;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public void setP_accredit_code(String p_accredit_code) {
        this.p_accredit_code = p_accredit_code;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPortUrl(Object portUrl) {
        this.portUrl = portUrl;
    }

    /**
     * Any double is accepted, including negative values and NaN, and it is stored as given.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Keeps the caller's list instance. Entries of type PriceList_Object can be added to it later
     * by anyone holding that list.
     */
    public void setPriceList(List<PriceList_Object> priceList) {
        this.priceList = priceList;
    }

    public void setPriceOutVipList(List<PriceOutVipListBean> priceOutVipList) {
        this.priceOutVipList = priceOutVipList;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setRole(Object role) {
        this.role = role;
    }

    public void setSignedCertificate(String signedCertificate) {
        this.signedCertificate = signedCertificate;
    }

    public void setSort(Object sort) {
        this.sort = sort;
    }

    /**
     * Any int is accepted, so callers that sort by this value must handle negatives and ties
     * themselves.
     */
    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setStudentRole(Object studentRole) {
        this.studentRole = studentRole;
    }

    public void setTagId(Object tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Replaces the list reference only. tagName keeps its old value.
     */
    public void setTagNameList(List<String> tagNameList) {
        this.tagNameList = tagNameList;
    }

    public void setTeacherRole(Object teacherRole) {
        this.teacherRole = teacherRole;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUnit(Object unit) {
        this.unit = unit;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlPort(Object urlPort) {
        this.urlPort = urlPort;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public void setXblVip(String xblVip) {
        this.xblVip = xblVip;
    }

    /**
     * A static nested class, so an instance holds no reference to an enclosing Model_FX_App and is
     * created with new Model_FX_App.PriceOutVipListBean(). Its price is a float, unlike the double
     * price in the outer class and in PriceList_Object.
     */
    public static class PriceOutVipListBean {

        private String appId;
        private String id;
        private Object isDeleted;
        /**
         * An int that defaults to 0, so a missing month reads as 0 rather than null.
         */
        private int month;
        private String namespace;
        /**
         * Stored as a float, which rounds decimal prices. For example, 19.9f is held as
         * 19.8999996185302734375, and widening it to double keeps that value rather than 19.9.
         */
        private float price;
        private String priceDesc;
        /**
         * An int here, while the outer class's sort is an Object. Values copied between the two
         * need an explicit conversion.
         */
        private int sort;

        public String getAppId() {
            return appId;
        }

        public String getId() {
            return id;
        }

        /**
         * isDeleted is an untyped Object, so a caller must inspect its class before treating it as
         * a flag or number.
         */
        public Object getIsDeleted() {
            return isDeleted;
        }

        public int getMonth() {
            return month;
        }

        public String getNamespace() {
            return namespace;
        }

        /**
         * Returns the float as stored. Mixing it with the outer double price in arithmetic widens
         * it, carrying the float rounding error into the result.
         */
        public float getPrice() {
            return price;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public int getSort() {
            return sort;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsDeleted(Object isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }

        /**
         * Takes a float, so a double argument such as 9.9 needs a cast or the f suffix to compile,
         * and the cast rounds to the nearest float.
         */
        public void setPrice(float price) {
            this.price = price;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * A record for one file entry. It carries its own appId string, and nothing in the shown code
     * links it back to a containing Model_FX_App except that string and membership in fileList.
     */
    public static class FileList_Object {

        private String appId;
        private Object create_Operator;
        private Object create_time;
        /**
         * The URL is stored as a plain String. It is not parsed or checked, so a malformed value
         * comes back unchanged from getFileUrl.
         */
        private String fileUrl;
        private String id;
        /**
         * Like the outer class, this record keeps is_Deleted, create and modify values as untyped
         * Objects.
         */
        private Object is_Deleted;
        private Object last_Modify_Time;
        private Object last_Operator;

        public String getAppId() {
            return appId;
        }

        public Object getCreate_Operator() {
            return create_Operator;
        }

        public Object getCreate_time() {
            return create_time;
        }

        /**
         * Returns the stored string, or null if setFileUrl was never called.
         */
        public String getFileUrl() {
            return fileUrl;
        }

        public String getId() {
            return id;
        }

        public Object getIs_Deleted() {
            return is_Deleted;
        }

        public Object getLast_Modify_Time() {
            return last_Modify_Time;
        }

        public Object getLast_Operator() {
            return last_Operator;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setCreate_Operator(Object create_Operator) {
            this.create_Operator = create_Operator;
        }

        public void setCreate_time(Object create_time) {
            this.create_time = create_time;
        }

        /**
         * Overwrites the URL with the argument, null included.
         */
        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_Deleted(Object is_Deleted) {
            this.is_Deleted = is_Deleted;
        }

        public void setLast_Modify_Time(Object last_Modify_Time) {
            this.last_Modify_Time = last_Modify_Time;
        }

        public void setLast_Operator(Object last_Operator) {
            this.last_Operator = last_Operator;
        }
    }

    /**
     * A record for one price option. It holds a general price next to several role-named prices,
     * and no method chooses among them, so callers pick which getter applies.
     */
    public static class PriceList_Object {

        /**
         * addTime and count are ints that default to 0; nothing relates them to each other or to
         * the prices.
         */
        private int addTime;
        private double adminPrice;
        private String appId;
        private double classAdviserPrice;
        private int count;
        private Object create_Operator;
        private Object create_time;
        /**
         * desc is free text stored as given.
         */
        private String desc;
        private double headMasterPrice;
        private String id;
        private Object is_Deleted;
        private Object last_Modify_Time;
        private Object last_Operator;
        private String namespace;
        /**
         * The general price and the role-named prices below it are independent doubles, so setting
         * price leaves studentPrice, adminPrice and the others unchanged.
         */
        private double price;
        private double studentPrice;
        private double teacherPrice;
        /**
         * This record's own type string, separate from the outer class's type and typeName fields.
         */
        private String type;

        /**
         * Reads as 0 when unset, like the other int fields.
         */
        public int getAddTime() {
            return addTime;
        }

        public double getAdminPrice() {
            return adminPrice;
        }

        public String getAppId() {
            return appId;
        }

        public double getClassAdviserPrice() {
            return classAdviserPrice;
        }

        /**
         * Returns the stored count; an entry that never had setCount called reads as 0.
         */
        public int getCount() {
            return count;
        }

        public Object getCreate_Operator() {
            return create_Operator;
        }

        public Object getCreate_time() {
            return create_time;
        }

        public String getDesc() {
            return desc;
        }

        public double getHeadMasterPrice() {
            return headMasterPrice;
        }

        public String getId() {
            return id;
        }

        public Object getIs_Deleted() {
            return is_Deleted;
        }

        public Object getLast_Modify_Time() {
            return last_Modify_Time;
        }

        public Object getLast_Operator() {
            return last_Operator;
        }

        public String getNamespace() {
            return namespace;
        }

        /**
         * Returns the general price only, with 0.0 if it was never set.
         */
        public double getPrice() {
            return price;
        }

        /**
         * Returns studentPrice independently of price; a caller wanting a fallback must compare
         * the two itself.
         */
        public double getStudentPrice() {
            return studentPrice;
        }

        public double getTeacherPrice() {
            return teacherPrice;
        }

        public String getType() {
            return type;
        }

        /**
         * Accepts any int, including negatives; no range is enforced.
         */
        public void setAddTime(int addTime) {
            this.addTime = addTime;
        }

        public void setAdminPrice(double adminPrice) {
            this.adminPrice = adminPrice;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setClassAdviserPrice(double classAdviserPrice) {
            this.classAdviserPrice = classAdviserPrice;
        }

        /**
         * Stores the count unchecked, so zero or negative values pass through.
         */
        public void setCount(int count) {
            this.count = count;
        }

        public void setCreate_Operator(Object create_Operator) {
            this.create_Operator = create_Operator;
        }

        public void setCreate_time(Object create_time) {
            this.create_time = create_time;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHeadMasterPrice(double headMasterPrice) {
            this.headMasterPrice = headMasterPrice;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_Deleted(Object is_Deleted) {
            this.is_Deleted = is_Deleted;
        }

        public void setLast_Modify_Time(Object last_Modify_Time) {
            this.last_Modify_Time = last_Modify_Time;
        }

        public void setLast_Operator(Object last_Operator) {
            this.last_Operator = last_Operator;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }

        /**
         * Replaces the general price only; the role-named prices keep their values.
         */
        public void setPrice(double price) {
            this.price = price;
        }

        /**
         * Sets studentPrice alone. The other per-role prices and the general price are left as
         * they were.
         */
        public void setStudentPrice(double studentPrice) {
            this.studentPrice = studentPrice;
        }

        public void setTeacherPrice(int teacherPrice) {
            this.teacherPrice = teacherPrice;
        }

        /**
         * Overwrites the type string with the argument, null included.
         */
        public void setType(String type) {
            this.type = type;
        }
    }
}
