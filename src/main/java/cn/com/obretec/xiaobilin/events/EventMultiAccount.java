/*
 * Bundles the login credentials, the candidate LoginUserInfo list and the chosen selection type so
 * they can be handed on as one object. The constructor sets all seven fields together, taking them
 * in an order that differs from the field order. Each field can be read or replaced on its own
 * afterwards.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.models.LoginUserInfo;

import java.util.List;

/**
 * 当多账号处理时，由登录界面到多账号界面发出设置数据
 */
public class EventMultiAccount {
    private String regUserName;
    private String password;
    private String phone;
    private String verifyCode;
    private String loginType;
    private List<LoginUserInfo> loginUserInfoList;
    private String selectType;

    /**
     * phone and verifyCode come after selectType in this order.
     */
    public EventMultiAccount(String regUserName,String password,List<LoginUserInfo> loginUserInfoList, String selectType, String phone, String verifyCode, String loginType){
        // loginType is the final argument, and most parameters are Strings, so a call that swaps
        // two adjacent arguments still compiles; check each position against this assignment list.
        this.regUserName = regUserName;
        this.password = password;
        // The list reference is stored as given, so later changes the caller makes to that list
        // show up through getLoginUserInfoList.
        this.loginUserInfoList = loginUserInfoList;
        this.selectType = selectType;
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }

    public List<LoginUserInfo> getLoginUserInfoList() {
        return loginUserInfoList;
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

    public String getSelectType() {
        return selectType;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLoginUserInfoList(List<LoginUserInfo> loginUserInfoList) {
        this.loginUserInfoList = loginUserInfoList;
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

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, not constructor order, and each is read through its
        // getter; a null list prints as "null".
        return "EventMultiAccount(regUserName=" + this.getRegUserName() + ", password=" + this.getPassword() + ", phone=" + this.getPhone() + ", verifyCode=" + this.getVerifyCode() + ", loginType=" + this.getLoginType() + ", loginUserInfoList=" + this.getLoginUserInfoList() + ", selectType=" + this.getSelectType() + ")";
    }
}
