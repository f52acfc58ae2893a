/*
 * Groups a mobile number, a code and a changeUserId, which the constructor takes in that order.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 验证验证码 (手机)
 *
 */
public class Event_CheckVerifyCode {

    String mobile;
    String code;
    String changeUserId;

    /**
     * All three parameters are Strings, so a mix-up of mobile and code compiles without warning;
     * changeUserId is stored as passed, including null.
     */
    public Event_CheckVerifyCode(String mobile, String code, String changeUserId) {
        this.mobile = mobile;
        this.code = code;
        this.changeUserId = changeUserId;
    }

    public String getChangeUserId() {
        return changeUserId;
    }

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setChangeUserId(String changeUserId) {
        this.changeUserId = changeUserId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
