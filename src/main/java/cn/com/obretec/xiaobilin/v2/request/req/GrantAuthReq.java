/*
 * Carries a QR-code token, a quick-login string and a yes-or-no auth flag for a grant request.
 */
package cn.com.obretec.xiaobilin.v2.request.req;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class GrantAuthReq extends BaseEntity {
    private String qrcodeToken;
    /**
     * Unlike its neighbours, this field is public, so it can be read or written directly as well
     * as through getQuickLogin and setQuickLogin.
     */
    public String quickLogin;
    /**
     * A primitive boolean, so it reads false until setAuth(true) is called and can never be null;
     * its getter is named isAuth.
     */
    private boolean auth;

    public String getQrcodeToken() {
        return qrcodeToken;
    }

    public String getQuickLogin() {
        return quickLogin;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void setQrcodeToken(String qrcodeToken) {
        this.qrcodeToken = qrcodeToken;
    }

    public void setQuickLogin(String quickLogin) {
        this.quickLogin = quickLogin;
    }

    @Override
    public String toString() {
        return "GrantAuthReq{" +
                "qrcodeToken='" + qrcodeToken + '\'' +
                ", quickLogin='" + quickLogin + '\'' +
                ", auth=" + auth +
                '}';
    }
}
