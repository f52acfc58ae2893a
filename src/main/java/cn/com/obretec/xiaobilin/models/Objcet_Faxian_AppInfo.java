/*
 * Describes one discover-list app. Its flags, such as direction, hasNav and needPay, are kept as
 * strings. It also holds two lists: fileList, with elements of Model_FX_App.FileList_Object, and
 * priceList, with elements of the nested PriceList_Object. The getters return the stored lists
 * themselves, not copies, so changing a returned list changes this object. Java serialization of
 * an instance needs every list element to be Serializable as well.
 */
package cn.com.obretec.xiaobilin.models;

import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;

import java.io.Serializable;
import java.util.List;

/**
 * Details of an app in the discover list: how to open it, whether it must be bought, its prices and
 * pictures.
 */
public class Objcet_Faxian_AppInfo implements Serializable {

    /**
     * A String id, so compare it with equals.
     */
    private String id;
    private String appName;
    private String appDesc;
    private String appImg;
    private String detailDesc;
    private String direction;
    private String hasNav;
    /**
     * A string flag, null when unset. Nothing here turns it into a boolean.
     */
    private String needPay;
    private String url;
    /**
     * For the whole object to serialize, the FileList_Object elements must be Serializable. The
     * list stays null until set.
     */
    private List<Model_FX_App.FileList_Object> fileList;
    /**
     * Returned and replaced as the same List reference through getPriceList and setPriceList.
     */
    private List<PriceList_Object> priceList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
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

    public String getDetailDesc() {
        return detailDesc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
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

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<Model_FX_App.FileList_Object> getFileList() {
        return fileList;
    }

    public void setFileList(List<Model_FX_App.FileList_Object> fileList) {
        this.fileList = fileList;
    }

    public List<PriceList_Object> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<PriceList_Object> priceList) {
        this.priceList = priceList;
    }

    /**
     * One price of the app, e.g. 30 per "月".
     */
    public static class PriceList_Object implements Serializable {

        /**
         * A String, like the outer id.
         */
        private String id;
        /**
         * Text, so any arithmetic needs parsing first: "30" becomes 30 with Integer.parseInt, and
         * a non-numeric value would throw NumberFormatException there.
         */
        private String price;
        private String desc;
        /**
         * Free text kept next to price and desc. It is not checked here.
         */
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
