/*
 * A login contract pairs view interfaces with presenter interfaces. Presenters run phone-code,
 * third-party and token requests, and the views receive the results, verification-code and
 * registration prompts, and reload completion. Role selection has its own slimmer view and
 * presenter pair.
 */
package cn.com.obretec.xiaobilin.modules.login;

import android.content.Context;

import cn.com.obretec.xiaobilin.base.IBasePresenter;
import cn.com.obretec.xiaobilin.base.IBaseView;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.LoginTokenRsp;
import cn.com.obretec.xiaobilin.models.LoginUserInfo;
import cn.com.obretec.xiaobilin.models.Object_UserInfo;

import java.util.HashMap;
import java.util.List;

/**
 * The two status strings are shared flags: "1" marks something to show and "0" something hidden.
 */
public interface LoginContract {

    //正常显示型
    String SHOW_STATUS = "1";
    //隐藏型
    String HIDDEN_STATUS = "0";

    /**
     * 登录的View的调用接口
     */
    interface ILoginView extends IBaseView {

        /**
         * 返回 通信token
         */
        void getTokenSuccess(GetUserInfoByTokenRsp response);

        /**
         * 返回 通信token
         */
        void getTokenError(GetUserInfoByTokenRsp response);

        /**
         * 登录成功 处理结果
         */
        void onLoginSuccess(LoginTokenRsp loginTokenRsp, String username, String password,String phone,String verifyCode,String loginType);

        /**
         * 提示未注册
         */
        void showRegisterDialog();

        /**
         * 验证码发送成功
         * @param countryCode
         */
        void onSuccessSendVerifyCode(String countryCode);

        /**
         * 重新请求数据结束
         */
        void reloadDataFinish();
    }

    /**
     * 登陆的P层 调用接口
     */
    interface ILoginPresenter extends IBasePresenter {

        /**
         * 登陆
         */
        void doPhoneLogin(String phoneNumber,String phoneCode);

        /**
         * 登陆
         */
        void doPhoneLogin(String phoneNumber,String phoneCode,String role, String userId);


        /**
         * 为了 使用第三方登陆
         */
        void doOtherLogin(String username, String password);

        /**
         * This is the third-party login overload, also carrying the chosen role and user id,
         * mirroring the four-argument doPhoneLogin.
         */
        void doOtherLogin(String username, String password, String role, String userId);

        /**
         * 请求 获得 服务器 通信token
         */
        void getToken(GetUserInfoByTokenRsp loginRespInfo);

        /**
         * 获得验证码
         */
        void getVerifyCode(String phoneNumber,int useType);

        /**
         * Takes the roles as a list of string maps, along with the phone number, user id and
         * current user info; a Context is passed because the work needs one.
         */
        void reloadData(Context context, List<HashMap<String, String>> roleList, String phoneNumber, String userId, Object_UserInfo userInfo);
    }

    /**
     * Unlike ILoginView, this view's token callbacks carry no response object; the view only
     * learns success or failure.
     */
    interface ISelectRoleView extends IBaseView {

        void getTokenSuccess();

        void getTokenError();
    }

    /**
     * The role-selection presenter needs only the token request, built from the user info of the
     * chosen role.
     */
    interface ISelectRolePresenter extends IBasePresenter {

        void getToken(GetUserInfoByTokenRsp userInfo);

    }
}
