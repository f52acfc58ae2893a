/*
 * Sends verify-code and code-check requests for password recovery through OkGo GET calls. Each
 * method builds a request tagged with this presenter, with caching turned off, and runs it with an
 * AbstractJsonCallback typed to String. Results go back to the view passed in at construction:
 * verify-code sends reach onNetSuccess2, and the code check reaches onNetSuccess. Error handling
 * differs between methods: one overrides onError, and the others override onFailed.
 */
package cn.com.obretec.xiaobilin.modules.password.presenter;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.password.PasswordContract;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class FindPasswordPresenterImpl implements PasswordContract.IFindPasswordPresenter {
    /**
     * Set once in the constructor and used from every callback, so the view must stay valid until
     * requests finish.
     */
    PasswordContract.IFindPasswordView view;

    public FindPasswordPresenterImpl(PasswordContract.IFindPasswordView view) {
        this.view = view;
    }

    @Override
    public void sendVerifyCode(String phone, String type) {
        // The base URL ends with "?", and OkGo appends mobile and type as query parameters.
        GetRequest request = OkGo.get("https://www.school-portal.example/xbl/v1/verifycode/getVerifyCode?")
                .params("mobile", phone)
                .params("type", type)
                .tag(this)
                .cacheKey("VerifyCode")
                .cacheMode(CacheMode.NO_CACHE);
        // Unlike the three-argument overload, this callback overrides onError, and passes the
        // exception's own message to the view.
        request.execute(new AbstractJsonCallback<String>(String.class) {

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Runs after the superclass handling, so the view is told last.
                view.onNetError(e.getMessage());
            }

            @Override
            public void onSuccess(String result, Call call, Response response) {
                view.onNetSuccess2(result);
            }

        });
    }

    @Override
    public void setNewPswd(String phone, String verifyCode) {
        // Phone and code are inserted by String.format as given, with no URL encoding in this
        // method, and type is fixed to 2. For example, phone 13800000000 and code 1234 give
        // mobile=13800000000&verifyCode=1234&type=2.
        String url = String.format("https://www.school-portal.example/startM/StartRegisterUser_checkVerifyCode.do?mobile=%s&verifyCode=%s&type=2",
                phone, verifyCode);
        GetRequest request = OkGo.get(url)
                .tag(this)
                .cacheKey("CheckVerifyCode")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new AbstractJsonCallback<String>(String.class) {

            @Override
            protected void onFailed(HttpJsonException e) {
                super.onFailed(e);

                // Sends the server's result message from the HttpJsonException, not a transport
                // message.
                view.onNetError(e.getResultMessage());
            }

            @Override
            public void onSuccess(String result, Call call, Response response) {
                view.onNetSuccess(result);
            }
        });


    }

    @Override
    public void sendVerifyCode(String phone, String type, String role) {
        // Same endpoint and cache key as the two-argument overload, with role added as a third
        // query parameter.
        GetRequest request = OkGo.get("https://www.school-portal.example/xbl/v1/verifycode/getVerifyCode?")
                .params("mobile", phone)
                .params("type", type)
                .params("role", role)
                .tag(this)
                .cacheKey("VerifyCode")
                .cacheMode(CacheMode.NO_CACHE);
        request.execute(new AbstractJsonCallback<String>(String.class) {

            @Override
            protected void onFailed(HttpJsonException e) {
                super.onFailed(e);
                // Failures arrive through onFailed here, so the view gets the result message
                // carried by HttpJsonException.
                view.onNetError(e.getResultMessage());
            }

            @Override
            public void onSuccess(String result, Call call, Response response) {
                view.onNetSuccess2(result);
            }
        });
    }
}
