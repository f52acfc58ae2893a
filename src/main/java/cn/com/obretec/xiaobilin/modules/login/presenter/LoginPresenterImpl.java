/*
 * Sends the login requests for password login, SMS-code login and role-specific login, and reports
 * each outcome to the ILoginView it holds. After login it fetches a chat token and connects the IM
 * client, either for the account itself or, for a parent, for the current student. Each login
 * first logs the IM client out, then issues an uncached OkGo request tagged with this presenter;
 * its callbacks pass progress, success or error text back to the view. Role logins also replace
 * the shared "xbl-access-token" common header and drop any chosen-student token, so later requests
 * run under the new session. reloadData keeps the list of remembered accounts in shared
 * preferences, with the latest login first.
 */
package cn.com.obretec.xiaobilin.modules.login.presenter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.com.obretec.xiaobilin.MyApplication;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.LoginTokenRsp;
import cn.com.obretec.xiaobilin.models.Object_UserInfo;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.SharedPreferencesManagerFactory;
import cn.com.obretec.xiaobilin.modules.login.LoginContract;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Des3;

import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.BaseRequest;
import com.zalbera.imsdk.imkit.TeewonIM;
import com.zalbera.imsdk.imlib.core.callback.ConnectCallback;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;
import com.zalbera.imsdk.imlib.utils.DeviceUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录 Presenter
 */

public class LoginPresenterImpl implements LoginContract.ILoginPresenter {

    /**
     * Set once in the constructor and never null-checked; every callback below calls into it, so
     * it must be non-null for as long as requests can still complete.
     */
    LoginContract.ILoginView view;

    public LoginPresenterImpl(LoginContract.ILoginView view) {
        this.view = view;
    }

    /** The server's refusal text: AbstractJsonCallback's HttpJsonException keeps it as its resultMessage, not as its message. */
    private static String message(Exception e) {
        // A null exception yields null text here, so the fallback below applies; any other
        // exception type contributes its localized message.
        String text = e instanceof HttpJsonException ? ((HttpJsonException) e).getResultMessage() : e == null ? null : e.getLocalizedMessage();
        // The result is never null, which callers rely on when they call contains() on it; for
        // example, an error with no message shows the wljdwl string resource.
        return text != null ? text : MyApplication.getAppContext().getString(R.string.wljdwl);
    }

    /**
     * Picks the IM identity the same way getToken picks the token owner: a parent with a current
     * student connects as that student's id, and everyone else connects as rsp's own user id.
     */
    private void connectIm(final GetUserInfoByTokenRsp rsp, String token) {
        StudentBaseInfo student = UserInfoByTokenService.currentUserIsParent(rsp) ? UserInfoByTokenService.getCurrentStudent(rsp) : null;
        final String userid = student != null ? student.getStudentId() : rsp.getUserId();
        // The connect outcome is only logged and never reaches the view, which getToken notifies
        // separately.
        TeewonIM.connect(userid, token, new ConnectCallback() {
            @Override
            public void onError(ResultCode resultCode) {
                LogUtils.i("--onNetError" + resultCode);
            }

            @Override
            public void onTokenIncorrect() {
                LogUtils.i("--onTokenIncorrect");
            }

            @Override
            public void onSuccess(String s) {
                LogUtils.i("连接融云成功 userid==" + s);
            }
        });
    }

    @Override
    public void doOtherLogin(final String phoneNum, final String password) {
        try {
            // If encoding throws, the catch at the end only prints the trace, so no request is
            // sent and the view receives no callback.
            final String encodedPassword = Des3.encode(password, "DES3_KEY_PLACEHOLDER");
            // The previous IM session is dropped before the new account logs in.
            TeewonIM.getInstance().logout();
            // Tagging with this presenter groups the request under one tag. NO_CACHE means the
            // login response is never served from, or written to, the OkGo cache, despite the
            // cacheKey.
            OkGo.<LoginTokenRsp>get("https://api.campus.example/startM/StartRegisterUser_loginNew.do?")
                    .params("loginType", 1)
                    .params("regUserName", phoneNum)
                    .params("password", encodedPassword)
                    .params("isNew", "y")
                    .tag(this)
                    .cacheKey("UserDetailInfo_")
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new AbstractJsonCallback<LoginTokenRsp>(LoginTokenRsp.class) {

                        // onAfter runs after either success or error, so onNetBefore and
                        // onNetAfter always come in pairs and the view's loading state always
                        // ends.
                        @Override
                        public void onAfter(LoginTokenRsp loginTokenRsps, Exception e) {
                            super.onAfter(loginTokenRsps, e);
                            view.onNetAfter();
                        }

                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            view.onNetBefore();
                        }

                        @Override
                        public void onSuccess(LoginTokenRsp loginTokenRsps, Call call, Response response) {
                            // A body that parsed to null is treated as a failed login with fixed
                            // text, not passed on as a success.
                            if (loginTokenRsps != null) {
                                // The view gets the plain password, not the encoded one, plus
                                // loginType "1"; the SMS phone and code are null for this path.
                                view.onLoginSuccess(loginTokenRsps, phoneNum, password, null, null, "1");
                            } else {
                                view.onNetError("无法登录!");
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            view.onNetError(message(e));

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This SMS-code login sends loginType 0 and has no onBefore/onAfter, so the view gets no
     * loading callbacks. The parsed body goes to the view without a null check, with an empty
     * password and the phone number used as both account and SMS phone.
     */
    @Override
    public void doPhoneLogin(final String phoneNumber, final String code) {
        TeewonIM.getInstance().logout();
        OkGo.<LoginTokenRsp>get("https://api.campus.example/startM/StartRegisterUser_loginNew.do?")
                .params("loginType", 0)
                .params("phone", phoneNumber)
                .params("dynamicCode", code)
                .params("isNew", "y")
                .tag(this)
                .cacheKey("UserDetailInfo_")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractJsonCallback<LoginTokenRsp>(LoginTokenRsp.class) {

                    @Override
                    public void onSuccess(LoginTokenRsp loginTokenRsps, Call call, Response response) {
                        view.onLoginSuccess(loginTokenRsps, phoneNumber, "", phoneNumber, code, "0");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Any error text containing "注册" opens the register dialog instead of
                        // showing the text; all other errors, including the fallback string, go to
                        // onNetError.
                        if (message(e).contains("注册")) {
                            view.showRegisterDialog();
                        } else {
                            view.onNetError(message(e));
                        }
                    }
                });
    }

    /**
     * The token owner defaults to the account's own id, name and small photo. For a parent with a
     * current student, all three switch to the student's values; a parent without a current
     * student keeps the account's values. This matches connectIm, so the token and the connect id
     * belong to the same user.
     */
    @Override
    public void getToken(final GetUserInfoByTokenRsp rsp) {
        String userId = rsp.getUserId();
        String userName = rsp.getUserName();
        String studentPhoto = rsp.getPersonalPhotoMin();

        //当前是家长角色
        if (UserInfoByTokenService.currentUserIsParent(rsp)) {
            StudentBaseInfo infos = UserInfoByTokenService.getCurrentStudent(rsp);
            if (infos != null) {
                userId = infos.getStudentId();
                userName = infos.getStudentName();
                studentPhoto = infos.getStudentPhotoMin();
            }
        }
        OkGo.<String>get("https://api.campus.example/commonM/CommonChat_getChatToken.do?")
                .params("userName", userName)
                .params("personPhoto", studentPhoto)
                .params("userId", userId)
                .params("deviceName", Build.DEVICE)
                .params("deviceNumber", DeviceUtils.getDeviceId(MyApplication.getAppContext()))
                .tag(this).cacheKey("GetToken").cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractJsonCallback<String>(String.class) {

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The token string from the response goes straight to the IM connect call,
                        // and the view is told immediately after. On error the view still receives
                        // the same rsp through getTokenError, so it can continue without IM.
                        connectIm(rsp, s);
                        view.getTokenSuccess(rsp);
                    }

                    @Override
                    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(call, response, e);
                        view.getTokenError(rsp);
                    }
                });
    }

    @Override
    public void getVerifyCode(String phoneNumber, int type) {
        // Unlike the login calls, this uses CacheMode.DEFAULT under a shared Constant key, so OkGo
        // follows the HTTP cache rules of the response.
        OkGo.<String>get("https://api.campus.example/xbl/v1/verifycode/getVerifyCode?")
                .params("mobile", phoneNumber)
                .params("type", type)
                .cacheKey(Constant.StartRegisterUser_getVerifyCode)
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new AbstractJsonCallback<String>(String.class) {


                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The response string is passed to the view unparsed.
                        view.onSuccessSendVerifyCode(s);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        view.onNetError(message(e));
                    }
                });
    }

    @Override
    public void reloadData(Context context, List<HashMap<String, String>> hashMapList, String phoneNumber, String userId, Object_UserInfo object_userInfo) {
        Boolean containsAccount = false;
        String matchedKey = "";
        int updateAccountIndex = -1;
        for (int i = 0; i < hashMapList.size(); i++) {
            String keyName = "";
            HashMap<String, String> eachItemMap = hashMapList.get(i);
            for (HashMap.Entry<String, String> entry : eachItemMap.entrySet()) {
                keyName = entry.getKey();
            }
            if (TextUtils.equals(phoneNumber, keyName)) {
                containsAccount = true;
                updateAccountIndex = i;
                matchedKey = keyName;
            }
        }
        if (containsAccount) {            //当前账号已经登录过
            HashMap<String, String> map = new HashMap<String, String>();
            // Empty or null name, role and photo become "", so the value always has five fields.
            // For example, userId "u1", name "Li", no role and no photo with phone "138" give
            // "u1||=>Li||=>||=>||=>138".
            map.put(matchedKey, userId + "||=>"
                    + (TextUtils.isEmpty(object_userInfo.getName()) ? "" : object_userInfo.getName()) + "||=>"
                    + (TextUtils.isEmpty(object_userInfo.getRole()) ? "" : object_userInfo.getRole()) + "||=>"
                    + (!TextUtils.isEmpty(object_userInfo.getPersonalPhotoMin()) ? object_userInfo.getPersonalPhotoMin() : "") + "||=>"
                    + phoneNumber);
            // Removing the old item before inserting at 0 moves the account to the front without
            // duplicating it. The caller's list is changed in place and then saved under
            // "LOGIN_INFOS".
            hashMapList.remove(updateAccountIndex);
            hashMapList.add(0, map);
            AppSharedPreferences.getInstance(context).setArray("LOGIN_INFOS", hashMapList);

        } else { //当前账号没登陆过
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(phoneNumber, userId + "||=>"
                    + (TextUtils.isEmpty(object_userInfo.getName()) ? "" : object_userInfo.getName()) + "||=>"
                    + (TextUtils.isEmpty(object_userInfo.getRole()) ? "" : object_userInfo.getRole()) + "||=>"
                    + (!TextUtils.isEmpty(object_userInfo.getPersonalPhotoMin()) ? object_userInfo.getPersonalPhotoMin() : "") + "||=>"
                    + phoneNumber);
            // A new account is prepended; the list has no size limit here.
            hashMapList.add(0, map);
            AppSharedPreferences.getInstance(context).setArray("LOGIN_INFOS", hashMapList);
        }
        // The view is told only after the list has been written, in both branches.
        view.reloadDataFinish();
    }

    /**
     * 按角色登录
     *
     * @param role   角色
     * @param userId 用户 id
     */
    @Override
    public void doPhoneLogin(final String phoneNumber, final String code, String role, String userId) {
        // Role login posts to the role endpoint with loginType 2, adding the chosen role and
        // userId to the phone and SMS code.
        TeewonIM.getInstance().logout();
        OkGo.<LoginTokenRsp>post("https://api.campus.example/startM/StartRegisterUser_loginNewRole.do?")
                .params("loginType", 2)
                .params("phone", phoneNumber)
                .params("dynamicCode", code)
                .params("role", role)
                .params("userId", userId)
                .tag(this)
                .cacheKey("UserDetailInfo_")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new AbstractJsonCallback<LoginTokenRsp>(LoginTokenRsp.class) {

                    @Override
                    public void onSuccess(LoginTokenRsp loginTokenRsps, Call call, Response response) {
                        if (loginTokenRsps != null) {
                            // The token replaces any old "xbl-access-token" common header, and the
                            // chosen-student token is removed from both the headers and stored
                            // preferences. As a result, later OkGo requests carry only the new
                            // account's token. An empty token leaves the headers as they were.
                            if (loginTokenRsps.getToken() != null && !TextUtils.isEmpty(loginTokenRsps.getToken())) {
                                OkGo.getInstance().getCommonHeaders().remove("xbl-access-token");
                                OkGo.getInstance().getCommonHeaders().put("xbl-access-token", loginTokenRsps.getToken());
                                OkGo.getInstance().getCommonHeaders().remove("xbl-chosed-student-access-token");
                                SharedPreferencesManagerFactory.getSharedPreferencesManager().removeValue("xbl-chosed-student-access-token");
                            }
                            // UserInfoByTokenService is cleared before onLoginSuccess, so the view
                            // never sees state left over from the previous login.
                            UserInfoByTokenService.clear();
                            // The regUserName is null and the password is empty; loginType "2"
                            // tells the view this was a role login.
                            view.onLoginSuccess(loginTokenRsps, null, "", phoneNumber, code, "2");
                        } else {
                            // A null body reports the login_error_tip_code_is_empty resource
                            // instead of succeeding.
                            view.onNetError(MyApplication.getAppContext().getString(R.string.login_error_tip_code_is_empty));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // The same "注册" check as the plain SMS login decides between the register
                        // dialog and an error message.
                        if (message(e).contains("注册")) {
                            view.showRegisterDialog();
                        } else {
                            view.onNetError(message(e));
                        }
                    }
                });
    }

    /**
     * 按角色登录
     *
     * @param role   角色
     * @param userId 用户 id
     */
    @Override
    public void doOtherLogin(final String phoneNum, final String password, String role, String userId) {
        try {
            // This is the role variant of password login: a POST with loginType 1 plus role and
            // userId. It has the same loading callbacks as doOtherLogin and the same header reset
            // as the SMS role login.
            final String encodedPassword = Des3.encode(password, "DES3_KEY_PLACEHOLDER");
            TeewonIM.getInstance().logout();
            OkGo.<LoginTokenRsp>post("https://api.campus.example/startM/StartRegisterUser_loginNewRole.do?")
                    .params("loginType", 1)
                    .params("regUserName", phoneNum)
                    .params("password", encodedPassword)
                    .params("role", role)
                    .params("userId", userId)
                    .tag(this)
                    .cacheKey("UserDetailInfo_")
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new AbstractJsonCallback<LoginTokenRsp>(LoginTokenRsp.class) {

                        @Override
                        public void onAfter(LoginTokenRsp loginTokenRsps, Exception e) {
                            super.onAfter(loginTokenRsps, e);
                            view.onNetAfter();
                        }

                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            view.onNetBefore();
                        }

                        @Override
                        public void onSuccess(LoginTokenRsp loginTokenRsps, Call call, Response response) {
                            if (loginTokenRsps != null) {
                                if (loginTokenRsps.getToken() != null && !TextUtils.isEmpty(loginTokenRsps.getToken())) {
                                    OkGo.getInstance().getCommonHeaders().remove("xbl-access-token");
                                    OkGo.getInstance().getCommonHeaders().put("xbl-access-token", loginTokenRsps.getToken());
                                    OkGo.getInstance().getCommonHeaders().remove("xbl-chosed-student-access-token");
                                    SharedPreferencesManagerFactory.getSharedPreferencesManager().removeValue("xbl-chosed-student-access-token");
                                }
                                UserInfoByTokenService.clear();
                                // As in the plain password login, the view receives the unencoded
                                // password and loginType "1".
                                view.onLoginSuccess(loginTokenRsps, phoneNum, password, null, null, "1");
                            } else {
                                view.onNetError(MyApplication.getAppContext().getString(R.string.login_error_tip_code_is_empty));
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            view.onNetError(message(e));

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
