/*
 * Carries a single string flag for whether an account is logged out (注销). Nothing here validates
 * or converts it, so it holds whatever text the producer sets.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

/**
 * @describe：账号注销信息
 */
public class AccountLogoutInfo {
    private String accountLogOut;//是否注销

    public String getAccountLogOut() {
        return accountLogOut;
    }

    public void setAccountLogOut(String accountLogOut) {
        this.accountLogOut = accountLogOut;
    }

    @Override
    public String toString() {
        return "AccountLogoutInfo(" +
                "accountLogOut=" + getAccountLogOut() + ")";
    }
}
