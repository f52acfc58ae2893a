/*
 * Declares the presenter and view pairs used by the password screens. Each presenter starts a
 * network request and reports the outcome through its view's onNetSuccess-style callbacks. Errors
 * go through the onNetError method that the presenters call on the base view.
 */
package cn.com.obretec.xiaobilin.modules.password;

import cn.com.obretec.xiaobilin.base.IBasePresenter;
import cn.com.obretec.xiaobilin.base.IBaseView;

public interface PasswordContract {
    interface ISetPasswordPresenter extends IBasePresenter {
        //userId & password1 & password2
        public void SetPassword(String userId, String password1, String password2);

        /**
         * The implementation shown sends the first argument as the userId query parameter of a
         * by-phone endpoint, along with both encoded passwords.
         */
        public void SetPasswordByPhone(String phone, String password1, String password2);
    }

    interface ISetPasswordView extends IBaseView {
        void onNetSuccess(String msg);
    }

    //密码设置
    interface ISetNewPasswordPresenter extends IBasePresenter {
        //userId & password1 & password2
        public void SetPassword(String userId, String password1, String password2, String type);
    }

    interface ISetNewPasswordView extends IBaseView {
        void onNetSuccess(String msg);
    }

    interface IFindPasswordPresenter extends IBasePresenter {
        void sendVerifyCode(String phone, String type);

        void sendVerifyCode(String phone, String type, String role);

        /**
         * The implementation shown only sends the phone and code to a verify-code check endpoint,
         * and reports the server text through onNetSuccess.
         */
        void setNewPswd(String phone, String verifyCode);
    }

    interface IFindPasswordView extends IBaseView {
        void onNetSuccess(String result);

        /**
         * Receives the replies to both sendVerifyCode overloads, so a view can tell them apart
         * from the setNewPswd reply that arrives in onNetSuccess.
         */
        void onNetSuccess2(String result);
    }
}
