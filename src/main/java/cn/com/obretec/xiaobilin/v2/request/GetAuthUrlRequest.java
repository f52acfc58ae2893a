/*
 * Requests the system-config authUrl endpoint with a GET and passes the string it returns to the
 * listener, or the result code and message on failure.
 */
package cn.com.obretec.xiaobilin.v2.request;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class GetAuthUrlRequest extends XBLBaseRequest {
    public void send(final ISimpleJsonCallable<String> listener) {
        String url = "https://www.campus-app.example/xbl/v1/system-config/authUrl";
        // Unlike the other requests here this is a GET with no body, cached under
        // CACHE_KEY_GET_AUTH_URL in OkGo's DEFAULT mode.
        GetRequest request = OkGo.get(url)
                .cacheKey(CACHE_KEY_GET_AUTH_URL)
                .cacheMode(CacheMode.DEFAULT);

        request.tag(this).execute(new AbstractJsonCallback<String>(String.class) {
            @Override
            public void onFailed(HttpJsonException e) {
                // The base class handles the failure first; the listener is optional.
                super.onFailed(e);
                if (listener != null)
                    listener.onFailed(e.getResultCode(), e.getResultMessage());
            }

            @Override
            public void onSuccess(String rslt, Call call, Response response) {
                if (listener != null) {
                    listener.onSuccess(rslt);
                }
            }
        });
    }

    protected static final String CACHE_KEY_GET_AUTH_URL = "auth_url";
}
