/*
 * Runs the two server calls of the phone registration screen: getVerifyCode asks the server to
 * send a code to a mobile number, and startRegister submits the number, a DES3-encoded password
 * and that code. Each method builds an OkGo request, tags it with this presenter and runs it with
 * an AbstractJsonCallback that parses the body into the expected type. Every lifecycle step goes
 * to the single registerView: onNetBefore when the request starts, then onSuccessSendVerifyCode,
 * onSuccessRegister or onNetError, then onNetAfter once the call has finished either way.
 */
package cn.com.obretec.xiaobilin.modules.register.presenter;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.models.Object_UserInfo;
import cn.com.obretec.xiaobilin.modules.register.RegisterContract;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Des3;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterPresenterImplIRegisterPresenter implements RegisterContract.IRegisterPresenter {
    /**
     * Must be non-null, because every callback below calls it without a check; it is set only in
     * the constructor.
     */
    RegisterContract.IRegisterView registerView;

    public RegisterPresenterImplIRegisterPresenter(RegisterContract.IRegisterView view) {
        registerView = view;
    }

    public void getVerifyCode(String phoneNum, int type) {
        // Sent as POST parameters. With CacheMode.NO_CACHE, OkGo neither reads nor stores a cached
        // response, so the cache key does not change what the view receives.
        PostRequest postRequest = OkGo.post("https://www.campus-register.example/api/v1/verifycode/getVerifyCode?").params("mobile", phoneNum).params("type", type)
                .cacheKey(Constant.StartRegisterUser_getVerifyCode).cacheMode(CacheMode.NO_CACHE);
        // Tagging every request with this presenter lets OkGo cancel all of them together by tag.
        postRequest.tag(this);
        postRequest.execute(new AbstractJsonCallback<String>(String.class) {
            @Override
            public void onAfter(String body, Exception e) {
                super.onAfter(body, e);
                registerView.onNetAfter();
            }

            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                registerView.onNetBefore();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                String errorMsg = e.getMessage();
                // A null or empty message, or any message containing "failed", becomes the generic
                // "Network Error". For example, "failed to connect" turns into "Network Error",
                // while "timeout" reaches the view unchanged.
                if (TextUtils.isEmpty(errorMsg) || errorMsg.contains("failed")) {
                    errorMsg = "Network Error";
                }
                registerView.onNetError(errorMsg);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The raw response string is passed on untouched; the view decides what it means.
                registerView.onSuccessSendVerifyCode(s);
            }
        });
    }

    public void startRegister(String phoneNum, String password, String verifyCode) {
        // The try covers both the password encoding and the request setup. If Des3.encode throws,
        // only the stack trace is printed and no request is sent, so the view gets neither
        // onNetBefore nor onNetAfter.
        try {
            // Only the password is transformed; the phone number and verify code are sent exactly
            // as given.
            String encodedPassword = Des3.encode(password, "YOUR_DES3_KEY_PLACEHOLDER");
            // This call is a GET, so all three values travel as query parameters, and the body is
            // parsed into Object_UserInfo.
            GetRequest getRequest = OkGo.get("https://www.campus-register.example/startM/StartRegisterUser_regUserInfo.do?")
                    .params("username", phoneNum).params("password", encodedPassword).params("verifyCode", verifyCode)
                    .cacheKey("StartRegisterUser_regUserInfo").cacheMode(CacheMode.NO_CACHE);
            getRequest.tag(this);
            getRequest.execute(new AbstractJsonCallback<Object_UserInfo>(Object_UserInfo.class) {
                @Override
                public void onAfter(Object_UserInfo body, Exception e) {
                    super.onAfter(body, e);
                    registerView.onNetAfter();
                }

                @Override
                public void onSuccess(Object_UserInfo object_userInfo, Call call, Response response) {
                    // The parsed user object goes to the view; the error path below applies the
                    // same message mapping as getVerifyCode.
                    registerView.onSuccessRegister(object_userInfo);
                }

                @Override
                public void onBefore(BaseRequest request) {
                    super.onBefore(request);
                    registerView.onNetBefore();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    String errorMsg = e.getMessage();
                    if (TextUtils.isEmpty(errorMsg) || errorMsg.contains("failed")) {
                        errorMsg = "Network Error";
                    }
                    registerView.onNetError(errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
