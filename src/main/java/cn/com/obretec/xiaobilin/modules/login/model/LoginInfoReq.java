/*
 * Carries nine request fields as Strings, such as password, SMS code, user id, role and client
 * details, each with its own getter and setter. Nothing here validates input or ties fields
 * together, so any mix may be filled and unset fields stay null.
 */
package cn.com.obretec.xiaobilin.modules.login.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * The BaseEntity type argument is this class itself.
 */
public class LoginInfoReq extends BaseEntity<LoginInfoReq> {

    private String clientType;
    private String password;
    private String smsCode;
    private String userId;
    private String phoneOrUserName;
    private String tag;
    /**
     * Held as one String; this class does no splitting or parsing of it.
     */
    private String roles;
    private String umengToken;
    private String  umAppKey;

    public String getClientType() {
        return clientType;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneOrUserName() {
        return phoneOrUserName;
    }

    public String getRoles() {
        return roles;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getTag() {
        return tag;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    public String getUmengToken() {
        return umengToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneOrUserName(String phoneOrUserName) {
        this.phoneOrUserName = phoneOrUserName;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUmAppKey(String umAppKey) {
        this.umAppKey = umAppKey;
    }

    public void setUmengToken(String umengToken) {
        this.umengToken = umengToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Joins every field through its getter in declaration order, printing null for unset ones;
        // the password and SMS code appear in the text as stored.
        return "LoginInfoReq(clientType=" + this.getClientType() + ", password=" + this.getPassword() + ", smsCode=" + this.getSmsCode() + ", userId=" + this.getUserId() + ", phoneOrUserName=" + this.getPhoneOrUserName() + ", tag=" + this.getTag() + ", roles=" + this.getRoles() + ", umengToken=" + this.getUmengToken() + ", umAppKey=" + this.getUmAppKey() + ")";
    }

}
