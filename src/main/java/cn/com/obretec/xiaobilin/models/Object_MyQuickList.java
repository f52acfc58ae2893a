/*
 * Models one entry that wraps a single AppInfoBean, as a two-level mutable bean. The outer object
 * carries the entry's own key, name, flags and ids, and appInfo points to one nested AppInfoBean
 * holding the app's descriptive, address, role and flag fields. Every method only reads or writes
 * one field, so there is no shared state beyond the fields and no required call order. Nothing
 * checks that related values agree, such as the outer id and appInfo.id, or the two userId fields.
 */
package cn.com.obretec.xiaobilin.models;

/**
 * 快捷应用对象
 */
public class Object_MyQuickList {

    /**
     * String and Object fields start as null and the classes declare no constructor, so a freshly
     * created object reads null for every field until its setter is called.
     */
    private String desc;
    private String id;
    /**
     * lang, namespace and userId are typed Object and accept a value of any class. A reader must
     * check the runtime type before casting.
     */
    private Object lang;
    private String name;
    private Object namespace;
    private Object userId;
    /**
     * key is a plain String with no uniqueness or format check. Two entries may hold the same key
     * if set that way.
     */
    private String key;
    /**
     * isDefault and is_Deleted are Strings here, whereas is_Deleted in the activity model is typed
     * Object. Tests on these flags are string comparisons in the calling code.
     */
    private String isDefault;
    private String is_Deleted;
    /**
     * appInfo starts as null, so getAppInfo().getAppName() throws NullPointerException until
     * setAppInfo has stored a bean.
     */
    private AppInfoBean appInfo;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getLang() {
        return lang;
    }

    public void setLang(Object lang) {
        this.lang = lang;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getNamespace() {
        return namespace;
    }

    public void setNamespace(Object namespace) {
        this.namespace = namespace;
    }

    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIs_Deleted() {
        return is_Deleted;
    }

    public void setIs_Deleted(String is_Deleted) {
        this.is_Deleted = is_Deleted;
    }

    /**
     * Returns the stored nested bean itself, so setters called on the result change this entry's
     * app data.
     */
    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    /**
     * Keeps the given bean reference without copying it. Later changes to that bean through any
     * other reference show up here as well.
     */
    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * Static nested class, so it can be created as new Object_MyQuickList.AppInfoBean() without an
     * outer instance. It has no reference back to the entry that holds it.
     */
    public static class AppInfoBean {

        /**
         * Most fields here are typed Object, including all role fields, addresses, price and sort.
         * Each one accepts any value and needs a type check before casting.
         */
        private Object adminRole;
        private Object androidAddress;
        /**
         * app, appDesc, appImg and appName are Strings stored exactly as given, with no trimming
         * or length limit.
         */
        private String app;
        private String appDesc;
        private String appImg;
        private String appName;
        private Object appType;
        private Object classAdviserRole;
        private Object create_Operator;
        private Object create_time;
        private Object detailDesc;
        /**
         * direction, hasNav and model are free text. Any branching on them is done by string
         * comparison in the calling code.
         */
        private String direction;
        private Object hasFree;
        private String hasNav;
        private Object headMasterRole;
        private String id;
        private Object images;
        private Object imagesContentType;
        private Object imagesFileName;
        private Object iosAddress;
        private Object ipUrl;
        /**
         * isEncrypt, isPa, isUc, isVip and xblVip are all Strings rather than booleans. Their
         * setters accept any text, and null is the unset state.
         */
        private String isEncrypt;
        private String isPa;
        private Object isTop;
        private String isUc;
        private String isVip;
        private Object last_Modify_Time;
        private Object last_Operator;
        private Object linkMode;
        private String model;
        private String modelKey;
        private Object namespace;
        private Object needPay;
        private Object ossAppImg;
        private Object packageName;
        private Object parentRole;
        /**
         * price is typed Object here, unlike the float price in the activity model. A caller must
         * find its runtime type before doing any arithmetic with it.
         */
        private Object price;
        private Object role;
        /**
         * sort is an Object and sortNum is an int, and the two are independent. An unset sortNum
         * reads as 0 while an unset sort reads as null.
         */
        private Object sort;
        /**
         * sortNum defaults to 0, so entries never given a value sort together with entries
         * explicitly set to 0.
         */
        private int sortNum;
        private Object studentRole;
        private Object teacherRole;
        private String type;
        private String typeName;
        /**
         * url is stored as given, with no format or scheme check, so callers opening it must
         * handle null or malformed text themselves.
         */
        private String url;
        /**
         * userId here is separate from the outer Object_MyQuickList.userId; setting one does not
         * change the other.
         */
        private Object userId;
        private String xblVip;

        public Object getAdminRole() {
            return adminRole;
        }

        public void setAdminRole(Object adminRole) {
            this.adminRole = adminRole;
        }

        public Object getAndroidAddress() {
            return androidAddress;
        }

        public void setAndroidAddress(Object androidAddress) {
            this.androidAddress = androidAddress;
        }

        public String getApp() {
            return app;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public String getAppDesc() {
            return appDesc;
        }

        public void setAppDesc(String appDesc) {
            this.appDesc = appDesc;
        }

        public String getAppImg() {
            return appImg;
        }

        public void setAppImg(String appImg) {
            this.appImg = appImg;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public Object getAppType() {
            return appType;
        }

        public void setAppType(Object appType) {
            this.appType = appType;
        }

        public Object getClassAdviserRole() {
            return classAdviserRole;
        }

        public void setClassAdviserRole(Object classAdviserRole) {
            this.classAdviserRole = classAdviserRole;
        }

        public Object getCreate_Operator() {
            return create_Operator;
        }

        public void setCreate_Operator(Object create_Operator) {
            this.create_Operator = create_Operator;
        }

        public Object getCreate_time() {
            return create_time;
        }

        public void setCreate_time(Object create_time) {
            this.create_time = create_time;
        }

        public Object getDetailDesc() {
            return detailDesc;
        }

        public void setDetailDesc(Object detailDesc) {
            this.detailDesc = detailDesc;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public Object getHasFree() {
            return hasFree;
        }

        public void setHasFree(Object hasFree) {
            this.hasFree = hasFree;
        }

        public String getHasNav() {
            return hasNav;
        }

        public void setHasNav(String hasNav) {
            this.hasNav = hasNav;
        }

        public Object getHeadMasterRole() {
            return headMasterRole;
        }

        public void setHeadMasterRole(Object headMasterRole) {
            this.headMasterRole = headMasterRole;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getImages() {
            return images;
        }

        public void setImages(Object images) {
            this.images = images;
        }

        public Object getImagesContentType() {
            return imagesContentType;
        }

        public void setImagesContentType(Object imagesContentType) {
            this.imagesContentType = imagesContentType;
        }

        public Object getImagesFileName() {
            return imagesFileName;
        }

        public void setImagesFileName(Object imagesFileName) {
            this.imagesFileName = imagesFileName;
        }

        public Object getIosAddress() {
            return iosAddress;
        }

        public void setIosAddress(Object iosAddress) {
            this.iosAddress = iosAddress;
        }

        public Object getIpUrl() {
            return ipUrl;
        }

        public void setIpUrl(Object ipUrl) {
            this.ipUrl = ipUrl;
        }

        public String getIsEncrypt() {
            return isEncrypt;
        }

        public void setIsEncrypt(String isEncrypt) {
            this.isEncrypt = isEncrypt;
        }

        public String getIsPa() {
            return isPa;
        }

        public void setIsPa(String isPa) {
            this.isPa = isPa;
        }

        public Object getIsTop() {
            return isTop;
        }

        public void setIsTop(Object isTop) {
            this.isTop = isTop;
        }

        public String getIsUc() {
            return isUc;
        }

        public void setIsUc(String isUc) {
            this.isUc = isUc;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public Object getLast_Modify_Time() {
            return last_Modify_Time;
        }

        public void setLast_Modify_Time(Object last_Modify_Time) {
            this.last_Modify_Time = last_Modify_Time;
        }

        public Object getLast_Operator() {
            return last_Operator;
        }

        public void setLast_Operator(Object last_Operator) {
            this.last_Operator = last_Operator;
        }

        public Object getLinkMode() {
            return linkMode;
        }

        public void setLinkMode(Object linkMode) {
            this.linkMode = linkMode;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getModelKey() {
            return modelKey;
        }

        public void setModelKey(String modelKey) {
            this.modelKey = modelKey;
        }

        public Object getNamespace() {
            return namespace;
        }

        public void setNamespace(Object namespace) {
            this.namespace = namespace;
        }

        public Object getNeedPay() {
            return needPay;
        }

        public void setNeedPay(Object needPay) {
            this.needPay = needPay;
        }

        public Object getOssAppImg() {
            return ossAppImg;
        }

        public void setOssAppImg(Object ossAppImg) {
            this.ossAppImg = ossAppImg;
        }

        public Object getPackageName() {
            return packageName;
        }

        public void setPackageName(Object packageName) {
            this.packageName = packageName;
        }

        public Object getParentRole() {
            return parentRole;
        }

        public void setParentRole(Object parentRole) {
            this.parentRole = parentRole;
        }

        public Object getPrice() {
            return price;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public Object getRole() {
            return role;
        }

        public void setRole(Object role) {
            this.role = role;
        }

        public Object getSort() {
            return sort;
        }

        public void setSort(Object sort) {
            this.sort = sort;
        }

        /**
         * Returns the primitive int, so an unset field yields 0 rather than null.
         */
        public int getSortNum() {
            return sortNum;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public Object getStudentRole() {
            return studentRole;
        }

        public void setStudentRole(Object studentRole) {
            this.studentRole = studentRole;
        }

        public Object getTeacherRole() {
            return teacherRole;
        }

        public void setTeacherRole(Object teacherRole) {
            this.teacherRole = teacherRole;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Object getUserId() {
            return userId;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        /**
         * xblVip is returned exactly as stored. A caller treating it as a flag must compare
         * strings and allow for null.
         */
        public String getXblVip() {
            return xblVip;
        }

        public void setXblVip(String xblVip) {
            this.xblVip = xblVip;
        }
    }


}
