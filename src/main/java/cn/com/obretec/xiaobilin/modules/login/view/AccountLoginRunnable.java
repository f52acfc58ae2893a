/*
 * Holds the account and password read when the user submitted the form. A delayed post can then
 * start the login with them and report through AccountLoginCallback.
 */
package cn.com.obretec.xiaobilin.modules.login.view;

/**
 * 账号登录任务
 */
class AccountLoginRunnable implements Runnable {

    final NewLoginActivity activity;
    final String account;
    final String password;

    AccountLoginRunnable(NewLoginActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        activity.loginService.login(account, password, null, null, new AccountLoginCallback(this));
    }
}
