/*
 * Mutable bean with four String fields named in snake_case, like the form keys. Nothing is
 * defaulted, so each field stays null until its setter is called.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

/**
 * Form fields of the message-centre token request (openapi-uc/oauth/token): the user's accredit
 * code and the app's client id and secret.
 */
public class GetMsgCenterTokenReq {
    private String accredit_code;
    /**
     * The grant type is not fixed here; whoever builds the request must set it.
     */
    private String grant_type;
    private String client_id;
    private String client_secret;

    public String getAccredit_code() {
        return accredit_code;
    }

    public void setAccredit_code(String accredit_code) {
        this.accredit_code = accredit_code;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }
}
