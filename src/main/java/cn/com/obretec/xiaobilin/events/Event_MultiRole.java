/*
 * Bundles the login credentials, a list of LoginUserInfo roles and the chosen selection type, plus
 * two more strings, umengToken and umAppKey. The constructor fills seven fields, but the two token
 * strings are set only through their setters. Callers that need those two values must set them
 * after construction. The fields and getters mirror EventMultiAccount, with the list named roles.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.models.LoginUserInfo;

import java.util.List;

/**
 * 当多角色处理时，由登录界面到多角色界面发出设置数据
 *
 */
public class Event_MultiRole {
    private String regUserName;
    private String password;
    private String phone;
    private String verifyCode;
    private String loginType;
    private List<LoginUserInfo> roles;
    private String selectType;
    /**
     * The constructor does not touch this field, so it stays null until setUmengToken is called.
     */
    private String umengToken;
    /**
     * Likewise stays null until setUmAppKey runs.
     */
    private String umAppKey;

    /**
     * phone and verifyCode follow selectType in this order.
     */
    public Event_MultiRole(String regUserName,String password,List<LoginUserInfo> roles, String selectType, String phone, String verifyCode, String loginType){
        // loginType is the final argument; phone, verifyCode and loginType are all Strings, so
        // swapped arguments compile unnoticed.
        this.regUserName = regUserName;
        this.password = password;
        // roles is stored by reference, so later changes to the caller's list are visible through
        // getRoles.
        this.roles = roles;
        this.selectType = selectType;
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegUserName() {
        return regUserName;
    }

    public List<LoginUserInfo> getRoles() {
        return roles;
    }

    public String getSelectType() {
        return selectType;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    public String getUmengToken() {
        return umengToken;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegUserName(String regUserName) {
        this.regUserName = regUserName;
    }

    public void setRoles(List<LoginUserInfo> roles) {
        this.roles = roles;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public void setUmAppKey(String umAppKey) {
        this.umAppKey = umAppKey;
    }

    public void setUmengToken(String umengToken) {
        this.umengToken = umengToken;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order through their getters; umengToken and umAppKey
        // show null if their setters were never called.
        return "Event_MultiRole(regUserName=" + this.getRegUserName() + ", password=" + this.getPassword() + ", phone=" + this.getPhone() + ", verifyCode=" + this.getVerifyCode() + ", loginType=" + this.getLoginType() + ", roles=" + this.getRoles() + ", selectType=" + this.getSelectType() + ", umengToken=" + this.getUmengToken() + ", umAppKey=" + this.getUmAppKey() + ")";
    }
}
