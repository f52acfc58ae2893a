/*
 * Describes a named group of apps with a string sort key and a list of entries; groups sort by
 * that key read as an integer. List_Object holds one entry's fields exactly as delivered, many
 * typed only as Object, with plain getters and setters and no validation.
 */
package cn.com.obretec.xiaobilin.models;

import java.util.List;

/**
 * Implements raw Comparable, so compareTo accepts any Object and relies on a cast; putting a
 * non-Object_Applist into a sorted collection with these throws ClassCastException.
 */
public class Object_Applist implements Comparable{

    private String name;
    /**
     * Stored as a string, but it must hold a decimal integer for compareTo to work; it is parsed
     * again on every comparison.
     */
    private String sort;
    private List<List_Object> list;

    public List<List_Object> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    public void setList(List<List_Object> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Compares numerically: sort "9" against "10" gives a negative result, so "9" comes first,
     * whereas string comparison would put "10" first.
     */
    @Override
    public int compareTo(Object o) {
        // Integer.valueOf throws NumberFormatException for a null, empty or non-numeric sort on
        // either side, and a value outside the int range fails the same way.
        int otherSort = Integer.valueOf(((Object_Applist)o).getSort());
        // Equal sort values return 0 even for different groups, so a TreeSet ordered this way
        // would keep only one of them; equals is not overridden to match.
        return Integer.valueOf(this.getSort()).compareTo(otherSort);
    }

    /**
     * A static nested class, so entries can be created without an enclosing group; a group holds
     * them only through its list.
     */
    public static class List_Object{

        /**
         * Fields declared as Object accept whatever value is assigned, whether string, number, map
         * or list; callers must check the runtime type before casting.
         */
        private Object adminRole;
        private String androidAddress;
        private String appDesc;
        private String appImg;
        private String appName;
        private String appType;
        private Object classAdviserRole;
        private Object create_Operator;
        private Object create_time;
        private Object detailDesc;
        private String direction;
        private Object fileList;
        private String hasFree;
        private String hasNav;
        private Object headMasterRole;
        private String id;
        private Object iosAddress;
        private String isEncrypt;
        private String isVip;
        private Object is_Deleted;
        private Object last_Modify_Time;
        private Object last_Operator;
        private String linkMode;
        private String model;
        private Object namespace;
        private String needPay;
        private String packageName;
        private Object portUrl;
        /**
         * A primitive double, so an absent value reads as 0.0 rather than null and cannot be told
         * apart from a real zero price.
         */
        private double price;
        private Object priceList;
        private Object role;
        /**
         * sort is a string and sortNum an int; they are separate fields, and nothing here keeps
         * them in step or uses either for ordering.
         */
        private String sort;
        private int sortNum;
        private Object studentRole;
        private Object teacherRole;
        /**
         * type and typeName are independent strings; nothing checks that one matches the other.
         */
        private String type;
        private String typeName;
        private String url;
        private String userId;

        public Object getAdminRole() {
            return adminRole;
        }

        public String getAndroidAddress() {
            return androidAddress;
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

        public Object getDetailDesc() {
            return detailDesc;
        }

        public String getDirection() {
            return direction;
        }

        public Object getFileList() {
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

        /**
         * Returns Object while getAndroidAddress returns String, so callers must handle the two
         * addresses differently.
         */
        public Object getIosAddress() {
            return iosAddress;
        }

        public String getIsEncrypt() {
            return isEncrypt;
        }

        public String getIsVip() {
            return isVip;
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

        public String getLinkMode() {
            return linkMode;
        }

        public String getModel() {
            return model;
        }

        public Object getNamespace() {
            return namespace;
        }

        public String getNeedPay() {
            return needPay;
        }

        public String getPackageName() {
            return packageName;
        }

        public Object getPortUrl() {
            return portUrl;
        }

        /**
         * Returns 0.0 for an entry whose price was never set.
         */
        public double getPrice() {
            return price;
        }

        public Object getPriceList() {
            return priceList;
        }

        public Object getRole() {
            return role;
        }

        public String getSort() {
            return sort;
        }

        /**
         * Returns 0 when sortNum was never set, so unset entries tie with any entry whose value
         * really is 0.
         */
        public int getSortNum() {
            return sortNum;
        }

        public Object getStudentRole() {
            return studentRole;
        }

        public Object getTeacherRole() {
            return teacherRole;
        }

        public String getType() {
            return type;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getUrl() {
            return url;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Each setter below stores the given reference or value directly, with no copying,
         * trimming or validation, so null is accepted for any reference field.
         */
        public void setAdminRole(Object adminRole) {
            this.adminRole = adminRole;
        }

        public void setAndroidAddress(String androidAddress) {
            this.androidAddress = androidAddress;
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

        public void setDetailDesc(Object detailDesc) {
            this.detailDesc = detailDesc;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public void setFileList(Object fileList) {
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

        public void setId(String id) {
            this.id = id;
        }

        public void setIosAddress(Object iosAddress) {
            this.iosAddress = iosAddress;
        }

        public void setIsEncrypt(String isEncrypt) {
            this.isEncrypt = isEncrypt;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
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

        public void setLinkMode(String linkMode) {
            this.linkMode = linkMode;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setNamespace(Object namespace) {
            this.namespace = namespace;
        }

        public void setNeedPay(String needPay) {
            this.needPay = needPay;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPortUrl(Object portUrl) {
            this.portUrl = portUrl;
        }

        /**
         * NaN and negative values are stored as given; nothing here rejects them.
         */
        public void setPrice(double price) {
            this.price = price;
        }

        public void setPriceList(Object priceList) {
            this.priceList = priceList;
        }

        public void setRole(Object role) {
            this.role = role;
        }

        /**
         * Unlike the group's sort, this one is never parsed here, so a non-numeric value causes no
         * error within this class.
         */
        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public void setStudentRole(Object studentRole) {
            this.studentRole = studentRole;
        }

        public void setTeacherRole(Object teacherRole) {
            this.teacherRole = teacherRole;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * The url is stored as given; no scheme or format check is done before getUrl returns it.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Stores the id as a string with no format check; an empty string is kept as is.
         */
        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
