/*
 * Holds six string values of an extension block, set and read only through plain accessors, and
 * extends BaseEntity without a type argument. It is nested as the extendInfo of
 * QueryAllMainBusInfo, so its text appears inside that object's toString output.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * 扩展信息
 */
public class MainExtendInfo extends BaseEntity {

    /**
     * All fields start as null and stay null until their setter runs; no getter substitutes a
     * default.
     */
    private String ecoGatewayUrl;
    private String appId;
    private String xblVip;
    private String msgUrl;
    private String appSecret;
    private String url;

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getEcoGatewayUrl() {
        return ecoGatewayUrl;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getXblVip() {
        return xblVip;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setEcoGatewayUrl(String ecoGatewayUrl) {
        this.ecoGatewayUrl = ecoGatewayUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setXblVip(String xblVip) {
        this.xblVip = xblVip;
    }


    @Override
    public String toString() {
        // Lists every field in declaration order with each value in single quotes, so an unset
        // field prints as 'null' rather than being left out.
        return "MainExtendInfo{" +
                "ecoGatewayUrl='" + ecoGatewayUrl + '\'' +
                ", appId='" + appId + '\'' +
                ", xblVip='" + xblVip + '\'' +
                ", msgUrl='" + msgUrl + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
