/*
 * Sets a new password by DES3-encoding both entered passwords with one fixed key, URL-encoding the
 * results, and sending them in a GET query. One method targets a by-userId endpoint and the other
 * a by-phone endpoint; the steps are otherwise identical. Only success is forwarded to the view
 * through onNetSuccess. Exceptions raised while building the request are printed and not reported.
 */
package cn.com.obretec.xiaobilin.modules.password.presenter;

import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.password.PasswordContract;
import cn.com.obretec.xiaobilin.utils.Des3;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class SetPasswordPresenterImpl implements PasswordContract.ISetPasswordPresenter {
    /**
     * Assigned in the constructor; every success callback writes to it.
     */
    PasswordContract.ISetPasswordView view;

    public SetPasswordPresenterImpl(PasswordContract.ISetPasswordView view) {
        this.view = view;
    }


    //userId & password1 & password2
    @Override
    public void SetPassword(String userId, String password1, String password2) {
        try {
            // Both methods use this same key literal, so the two endpoints receive passwords
            // encoded the same way only while both copies match.
            String desKey = "DES3_KEY_PLACEHOLDER_024";

            String encodedPassword1 = Des3.encode(password1, desKey);
            String encodedPassword2 = Des3.encode(password2, desKey);
            // URL encoding runs on the DES3 output before String.format places it in the query
            // string; userId itself is inserted without encoding.
            encodedPassword1 = Urls.encoder(encodedPassword1);
            encodedPassword2 = Urls.encoder(encodedPassword2);
            String url = String.format("https://www.school-portal.example/startM/StartRegisterUser_setPasswordByUserId.do?userId=%s&password1=%s&password2=%s",
                    userId, encodedPassword1, encodedPassword2);
            GetRequest request = OkGo.get(url)
                    .tag(this)
                    .cacheKey("SetPassword")
                    .cacheMode(CacheMode.NO_CACHE);
            // Only onSuccess is overridden, so request failures are left to AbstractJsonCallback
            // and this class makes no view call for them.
            request.execute(new AbstractJsonCallback<String>(String.class) {

                @Override
                public void onSuccess(String result, Call call, Response response) {
                    view.onNetSuccess(result);
                }


            });
        } catch (Exception localException) {
            // Covers failures in Des3.encode, Urls.encoder or request setup; the view receives no
            // callback in that case.
            localException.printStackTrace();
        }
    }

    @Override
    public void SetPasswordByPhone(String userId, String password1, String password2) {
        try {
            String desKey = "DES3_KEY_PLACEHOLDER_024";

            String encodedPassword1 = Des3.encode(password1, desKey);
            String encodedPassword2 = Des3.encode(password2, desKey);
            encodedPassword1 = Urls.encoder(encodedPassword1);
            encodedPassword2 = Urls.encoder(encodedPassword2);
            String url = String.format("https://www.school-portal.example/startM/StartRegisterUser_setPasswordByPhone.do?userId=%s&password1=%s&password2=%s",
                    userId, encodedPassword1, encodedPassword2);
            GetRequest request = OkGo.get(url)
                    .tag(this)
                    .cacheKey("SetPassword")
                    .cacheMode(CacheMode.NO_CACHE);
            request.execute(new AbstractJsonCallback<String>(String.class) {

                @Override
                public void onSuccess(String result, Call call, Response response) {
                    // Same success path as SetPassword: the raw String result goes straight to the
                    // view.
                    view.onNetSuccess(result);
                }


            });
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
