/*
 * Holds pre-authorisation details for a QR-code token: an IP address, a user's ID and name, an
 * authorisation state, an auth token and code, and an app name and logo. All fields are
 * independent, start null and can be set in any order.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class GetPreAuthInfoByQrcodeTokenInfo extends BaseEntity {
    private String ipAddress;
    private String userId;
    private String userName;
    /**
     * 授权状态
     */
    private Integer authState;
    /**
     * authToken and authCode are separate strings; nothing here derives one from the other or
     * checks either.
     */
    private String authToken;
    private String authCode;
    private String appName;
    private String appLogo;

    public String getAppLogo() {
        return appLogo;
    }

    public String getAppName() {
        return appName;
    }

    public String getAuthCode() {
        return authCode;
    }

    /**
     * authState is a boxed Integer whose values are not defined in this class; it is null until
     * set, so unboxing it before then throws NullPointerException.
     */
    public Integer getAuthState() {
        return authState;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setAuthState(Integer authState) {
        this.authState = authState;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Every field is printed, authToken and authCode included, with authState bare and the rest
     * quoted.
     */
    @Override
    public String toString() {
        return "GetPreAuthInfoByQrcodeTokenInfo{" +
                "ipAddress='" + ipAddress + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", authState=" + authState +
                ", authToken='" + authToken + '\'' +
                ", authCode='" + authCode + '\'' +
                ", appName='" + appName + '\'' +
                ", appLogo='" + appLogo + '\'' +
                '}';
    }
}
