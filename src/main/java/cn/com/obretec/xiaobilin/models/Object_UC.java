package cn.com.obretec.xiaobilin.models;

import java.util.List;

public class Object_UC {

    private String isOutVip;
    private String isOutVipPay;
    private String isLiveVip;
    private String token;
    private String url;
    private Object preUrl;
    private Object sufUrl;
    private Object portUrl;
    private Object schoolId;
    private Object loginName;
    private Object msg;
    private List<PriceOutVipListBean> priceOutVipList;

    public static class PriceOutVipListBean {

        private String priceDesc;
        private String id;
        private String namespace;
        private Object isDeleted;
        private String appId;
        private float price;
        private int month;
        private int sort;

        public String getPriceDesc() {
            return priceDesc;
        }

        public String getId() {
            return id;
        }

        public String getNamespace() {
            return namespace;
        }

        public Object getIsDeleted() {
            return isDeleted;
        }

        public String getAppId() {
            return appId;
        }

        public float getPrice() {
            return price;
        }

        public int getMonth() {
            return month;
        }

        public int getSort() {
            return sort;
        }

        public void setPriceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNamespace(String namespace) {
            this.namespace = namespace;
        }

        public void setIsDeleted(Object isDeleted) {
            this.isDeleted = isDeleted;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    public String getIsOutVip() {
        return isOutVip;
    }

    public String getIsOutVipPay() {
        return isOutVipPay;
    }

    public String getIsLiveVip() {
        return isLiveVip;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public Object getPreUrl() {
        return preUrl;
    }

    public Object getSufUrl() {
        return sufUrl;
    }

    public Object getPortUrl() {
        return portUrl;
    }

    public Object getSchoolId() {
        return schoolId;
    }

    public Object getLoginName() {
        return loginName;
    }

    public Object getMsg() {
        return msg;
    }

    public List<PriceOutVipListBean> getPriceOutVipList() {
        return priceOutVipList;
    }

    public void setIsOutVip(String isOutVip) {
        this.isOutVip = isOutVip;
    }

    public void setIsOutVipPay(String isOutVipPay) {
        this.isOutVipPay = isOutVipPay;
    }

    public void setIsLiveVip(String isLiveVip) {
        this.isLiveVip = isLiveVip;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPreUrl(Object preUrl) {
        this.preUrl = preUrl;
    }

    public void setSufUrl(Object sufUrl) {
        this.sufUrl = sufUrl;
    }

    public void setPortUrl(Object portUrl) {
        this.portUrl = portUrl;
    }

    public void setSchoolId(Object schoolId) {
        this.schoolId = schoolId;
    }

    public void setLoginName(Object loginName) {
        this.loginName = loginName;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setPriceOutVipList(List<PriceOutVipListBean> priceOutVipList) {
        this.priceOutVipList = priceOutVipList;
    }
}
