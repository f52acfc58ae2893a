/*
 * Holds the single access_token field, named as in the token reply; toString prints the token
 * value in full.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

/**
 * Access token the ECO gateway (openapi-uc/oauth/token) gives for the message centre.
 */
public class MsgCenterToken {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    @Override
    public String toString() {
        return "MsgCenterToken(access_token=" + access_token + ")";
    }
}
