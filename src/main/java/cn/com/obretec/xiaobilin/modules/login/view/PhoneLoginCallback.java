/*
 * Passes the result of a phone and SMS-code login back to the login screen. The progress dialog is
 * hidden first. Success reaches the result handler with a null account and password, and failure
 * reaches the failure handler with the phone number.
 */
package cn.com.obretec.xiaobilin.modules.login.view;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;

/**
 * 手机号登录回调
 */
class PhoneLoginCallback implements ISimpleJsonCallable<LoginInfoEntity> {

    final PhoneLoginRunnable runnable;

    PhoneLoginCallback(PhoneLoginRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(LoginInfoEntity entity) {
        runnable.activity.hideNetWorkDialog();
        runnable.activity.onLoginResult(null, runnable.phone, null, runnable.smsCode, entity);
    }

    @Override
    public void onFailed(int code, String message) {
        runnable.activity.hideNetWorkDialog();
        runnable.activity.handleLoginFailure(code, message, runnable.phone);
    }
}
