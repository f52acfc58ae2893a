/*
 * Holds two endpoint strings, an is_vip flag and an app id and secret pair. Every field is a raw
 * String that defaults to null until set, and none is parsed or validated.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

public class MsgNoticeUrlInfo {
    private String msg_url;
    private String eco_gateway_url;
    private String is_vip;
    private String app_id;
    private String app_secret;

    public String getApp_id() {
        return app_id;
    }

    public String getApp_secret() {
        return app_secret;
    }

    public String getEco_gateway_url() {
        return eco_gateway_url;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getMsg_url() {
        return msg_url;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_secret(String app_secret) {
        this.app_secret = app_secret;
    }

    public void setEco_gateway_url(String eco_gateway_url) {
        this.eco_gateway_url = eco_gateway_url;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setMsg_url(String msg_url) {
        this.msg_url = msg_url;
    }

    @Override
    public String toString() {
        // Builds the text from the getters in declaration order, so a subclass that overrides a
        // getter changes what is shown. All five fields appear, app_secret among them.
        return "MsgNoticeUrlInfo(" +
                "msg_url=" + getMsg_url() +
                ", eco_gateway_url=" + getEco_gateway_url() +
                ", is_vip=" + getIs_vip() +
                ", app_id=" + getApp_id() +
                ", app_secret=" + getApp_secret() + ")";
    }
}
