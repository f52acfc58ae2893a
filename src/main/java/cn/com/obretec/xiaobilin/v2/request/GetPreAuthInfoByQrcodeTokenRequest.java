/*
 * Sends a QR-code token in a POST body and passes the parsed GetPreAuthInfoByQrcodeTokenInfo
 * straight to the listener. Unlike the JWT requests it changes no headers or stored values. A
 * failure reaches the listener as result code and message after the base callback runs.
 */
package cn.com.obretec.xiaobilin.v2.request;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.v2.request.req.GetPreAuthInfoByQrcodeTokenReq;
import cn.com.obretec.xiaobilin.v2.request.rsp.GetPreAuthInfoByQrcodeTokenInfo;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class GetPreAuthInfoByQrcodeTokenRequest extends XBLBaseRequest {
    public void send(String qrcodeToken, final ISimpleJsonCallable<GetPreAuthInfoByQrcodeTokenInfo> listener) {
        // The request object is built here from the single qrcodeToken argument, so callers pass
        // only the raw token.
        GetPreAuthInfoByQrcodeTokenReq req=new GetPreAuthInfoByQrcodeTokenReq();
        req.setQrcodeToken(qrcodeToken);
        String url = "https://www.campus-app.example/xbl/v1/auth/getPreAuthInfoByQrcodeToken";
        // Cached under CACHE_KEY_getPreAuthInfoByQrcodeToken in OkGo's DEFAULT mode; the tag below
        // allows the call to be cancelled by tag.
        PostRequest request = OkGo.post(url).upJson(FastJsonUtil.toJson(req))
                .cacheKey(CACHE_KEY_getPreAuthInfoByQrcodeToken)
                .cacheMode(CacheMode.DEFAULT);
        request.tag(this).execute(new AbstractJsonCallback<GetPreAuthInfoByQrcodeTokenInfo>(GetPreAuthInfoByQrcodeTokenInfo.class) {
            @Override
            public void onFailed(HttpJsonException e) {
                super.onFailed(e);
                if (listener != null)
                    listener.onFailed(e.getResultCode(), e.getResultMessage());
            }

            @Override
            public void onSuccess(GetPreAuthInfoByQrcodeTokenInfo rslt, Call call, Response response) {
                // With no listener the result is ignored.
                if (listener != null)
                    listener.onSuccess(rslt);
            }
        });
    }

    protected static final String CACHE_KEY_getPreAuthInfoByQrcodeToken = "GetPreAuthInfoByQrcodeToken";
}
