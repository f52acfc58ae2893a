/*
 * Keeps the phone number and SMS code captured at submit time. When run, it starts a login with no
 * password or user id and reports through PhoneLoginCallback.
 */
package cn.com.obretec.xiaobilin.modules.login.view;

/**
 * 手机号登录任务
 */
class PhoneLoginRunnable implements Runnable {

    final NewLoginActivity activity;
    final String phone;
    final String smsCode;

    PhoneLoginRunnable(NewLoginActivity activity, String phone, String smsCode) {
        this.activity = activity;
        this.phone = phone;
        this.smsCode = smsCode;
    }

    @Override
    public void run() {
        activity.loginService.login(phone, null, smsCode, null, new PhoneLoginCallback(this));
    }
}
