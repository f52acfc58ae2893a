/*
 * A Serializable popup description. Its id, type, level and text fields are all strings, and
 * appInfo is the nested AppInfo_Object for a recommended app. Version, count and frequency values
 * are kept as text, so any numeric comparison has to parse them first. The class only stores and
 * returns values and makes no checks of its own. Serializing an instance also serializes appInfo,
 * which is Serializable itself.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 首页弹窗（公告、升级、应用推荐）
 */
public class Objcet_PopUp_queryPopUpInfo implements Serializable {

    private String id;
    /**
     * type and level are free text, with no set of allowed values enforced here.
     */
    private String type;
    private String level;
    private String title;
    private String content;
    private String pic;
    private String url;
    /**
     * app is a plain string kept apart from appInfo. Nothing here keeps the two in step.
     */
    private String app;
    /**
     * Stays null when the popup has no app, so read it only after a null check.
     */
    private AppInfo_Object appInfo;
    /**
     * androidVersion and androidNumber are strings. Compared as text, "10" sorts before "9", so
     * parse with Integer.parseInt before comparing numbers.
     */
    private String androidVersion;
    private String androidNumber;
    /**
     * Kept as text with no parsing. A null value stays null.
     */
    private String endTime;
    /**
     * max and frequency are strings too, so counting against them needs parsing, for example
     * Integer.parseInt("3") gives 3. A non-numeric value would throw there.
     */
    private String max;
    private String frequency;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public AppInfo_Object getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo_Object appInfo) {
        this.appInfo = appInfo;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getAndroidNumber() {
        return androidNumber;
    }

    public void setAndroidNumber(String androidNumber) {
        this.androidNumber = androidNumber;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    /**
     * 弹窗推荐的应用
     */
    public static class AppInfo_Object implements Serializable {

        /**
         * All fields are strings with plain accessors, and none are checked.
         */
        private String id;
        /**
         * name and appName are two separate fields, and so are type and appType. Setting one does
         * not change the other.
         */
        private String name;
        private String appName;
        private String appType;
        private String type;
        /**
         * isUc and isEncrypt are string flags. Nothing here converts them to booleans.
         */
        private String isUc;
        private String isEncrypt;
        private String direction;
        private String hasNav;
        /**
         * url and androidAddress are independent strings. Which one is used is not decided here.
         */
        private String url;
        private String androidAddress;
        /**
         * Plain text, stored without any check on its format.
         */
        private String packageName;
        private String icon;
        private String modelKey;
        /**
         * A string kept apart from hasNav. Nothing here relates the two.
         */
        private String navigation;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppType() {
            return appType;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIsUc() {
            return isUc;
        }

        public void setIsUc(String isUc) {
            this.isUc = isUc;
        }

        public String getIsEncrypt() {
            return isEncrypt;
        }

        public void setIsEncrypt(String isEncrypt) {
            this.isEncrypt = isEncrypt;
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getHasNav() {
            return hasNav;
        }

        public void setHasNav(String hasNav) {
            this.hasNav = hasNav;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAndroidAddress() {
            return androidAddress;
        }

        public void setAndroidAddress(String androidAddress) {
            this.androidAddress = androidAddress;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getModelKey() {
            return modelKey;
        }

        public void setModelKey(String modelKey) {
            this.modelKey = modelKey;
        }

        public String getNavigation() {
            return navigation;
        }

        public void setNavigation(String navigation) {
            this.navigation = navigation;
        }
    }
}
