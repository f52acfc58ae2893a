/*
 * Passes the result of an account-and-password login back to the login screen. Both outcomes first
 * hide the progress dialog. Success then goes to the result handler and failure to the failure
 * handler, each using the account held by the runnable.
 */
package cn.com.obretec.xiaobilin.modules.login.view;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;

/**
 * 账号登录回调
 */
class AccountLoginCallback implements ISimpleJsonCallable<LoginInfoEntity> {

    final AccountLoginRunnable runnable;

    AccountLoginCallback(AccountLoginRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(LoginInfoEntity entity) {
        runnable.activity.hideNetWorkDialog();
        runnable.activity.onLoginResult(runnable.account, null, runnable.password, null, entity);
    }

    @Override
    public void onFailed(int code, String message) {
        runnable.activity.hideNetWorkDialog();
        runnable.activity.handleLoginFailure(code, message, runnable.account);
    }
}
