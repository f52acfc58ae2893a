/*
 * Bundles a user ID, a static password and a login mobile number for a registration call, all
 * plain strings that are set independently.
 */
package cn.com.obretec.xiaobilin.v2.request.req;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * Registration request; it extends the com.zalbera BaseEntity.
 */
public class HXZDRegisterReq extends BaseEntity {
    private String userId;
    /**
     * Kept as the raw string passed to setStaticPassword; nothing here hashes, masks or checks it.
     */
    private String staticPassword;
    private String loginMobile;

    public String getLoginMobile() {
        return loginMobile;
    }

    public String getStaticPassword() {
        return staticPassword;
    }

    public String getUserId() {
        return userId;
    }

    public void setLoginMobile(String loginMobile) {
        this.loginMobile = loginMobile;
    }

    public void setStaticPassword(String staticPassword) {
        this.staticPassword = staticPassword;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints all three fields in declaration order, staticPassword included, each in single
     * quotes.
     */
    @Override
    public String toString() {
        return "HXZDRegisterReq{" +
                "userId='" + userId + '\'' +
                ", staticPassword='" + staticPassword + '\'' +
                ", loginMobile='" + loginMobile + '\'' +
                '}';
    }
}
