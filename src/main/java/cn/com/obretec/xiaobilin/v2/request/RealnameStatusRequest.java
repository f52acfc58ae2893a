/*
 * Asks the server for the real-name authentication status of a user id, posted as JSON. The
 * decoded RealnameStatusRsp, or the failure's code and message, is returned to the listener.
 */
package cn.com.obretec.xiaobilin.v2.request;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.v2.request.req.RealnameStatusReq;
import cn.com.obretec.xiaobilin.v2.request.rsp.RealnameStatusRsp;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 查询实名认证状态
 *
 */
public class RealnameStatusRequest extends XBLBaseRequest {
    public void send(String userId, final ISimpleJsonCallable<RealnameStatusRsp> listener) {

        RealnameStatusReq param = new RealnameStatusReq();
        param.setUserId(userId);

        // The cache key "auth_status" is fixed, so status replies for different user ids share one
        // cache entry under CacheMode.DEFAULT.
        OkGo.<RealnameStatusRsp>post("https://www.school-app.example/xbl/v1/user/authStatus").upJson(FastJsonUtil.toJson(param)).cacheKey("auth_status").cacheMode(CacheMode.DEFAULT).tag(this)
                .execute(new AbstractJsonCallback<RealnameStatusRsp>(RealnameStatusRsp.class) {
                    @Override
                    public void onFailed(HttpJsonException ex) {
                        // Base failure handling runs first, and the listener only hears of the
                        // failure if one was given.
                        super.onFailed(ex);
                        if (listener != null) {
                            listener.onFailed(ex.getResultCode(), ex.getResultMessage());
                        }
                    }

                    // Success forwards the callback's decoded object as is, with no checks on its
                    // contents.
                    @Override
                    public void onSuccess(RealnameStatusRsp jsonObject, Call call, Response response) {
                        if (listener != null) {
                            listener.onSuccess(jsonObject);
                        }
                    }
                });
    }


}
