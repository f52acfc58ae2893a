/*
 * Sends a QR-code authorization decision to the server. The token, the grant flag and the
 * quick-login value are packed into one JSON body and posted asynchronously. The parsed
 * BaseResponse, or the failure's result code and message, goes back to the caller's listener.
 */
package cn.com.obretec.xiaobilin.v2.request;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.models.BaseResponse;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.v2.request.req.GrantAuthReq;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 条码授权
 */
public class GrantAuthRequest extends XBLBaseRequest{

    public void send(String qrCodeToken , boolean isAuth ,String quickLogin, final ISimpleJsonCallable<BaseResponse> listener){

        GrantAuthReq req = new GrantAuthReq();
        req.setQrcodeToken(qrCodeToken);
        req.setAuth(isAuth);
        req.setQuickLogin(quickLogin);

        // The body is the FastJson form of req, and the same fixed cache key "GrantAuth" is used
        // for every call. Tagging with this instance ties the call to this request object, and the
        // callback decodes the reply as BaseResponse.
        OkGo.<BaseResponse>post("https://www.school-app.example/xbl/v1/auth/grantAuth").upJson(FastJsonUtil.toJson(req)).cacheKey("GrantAuth").cacheMode(CacheMode.DEFAULT).tag(this)
                .execute(new AbstractJsonCallback<BaseResponse>(BaseResponse.class) {
                    @Override
                    public void onFailed(HttpJsonException ex) {
                        // The base callback's failure handling always runs first, so a null
                        // listener still leaves the failure handled there.
                        super.onFailed(ex);
                        if (listener != null) {
                            listener.onFailed(ex.getResultCode(),ex.getResultMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse jsonObject, Call call, Response response) {

                        if (listener != null) {
                            listener.onSuccess(jsonObject);
                        }
                    }
                });


    }
}
