/*
 * Saves the caller's chosen main businesses. The caller builds the SaveCustomMainBusReq, which is
 * serialized to JSON and posted as is. The decoded BaseResponseInfo, or the failure's code and
 * message, goes to the optional listener.
 */
package cn.com.obretec.xiaobilin.v2.request;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.v2.request.req.SaveCustomMainBusReq;
import cn.com.obretec.xiaobilin.v2.request.rsp.BaseResponseInfo;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 选择个人院校主营业务
 *
 */
public class SaveCustomMainBusRequest extends XBLBaseRequest {


    public void send(SaveCustomMainBusReq params, final ISimpleJsonCallable<BaseResponseInfo> listener) {

        // Unlike the query requests, no request object is built here, so whatever params holds is
        // what gets sent. The fixed key "SaveCustomMainBus" is used for every call.
        OkGo.<BaseResponseInfo>post("https://www.school-app.example/xbl/v1/mainBus/saveCustomMainBus").upJson(FastJsonUtil.toJson(params)).cacheKey("SaveCustomMainBus").cacheMode(CacheMode.DEFAULT).tag(this)
                .execute(new AbstractJsonCallback<BaseResponseInfo>(BaseResponseInfo.class) {
                    @Override
                    public void onFailed(HttpJsonException ex) {
                        // Base failure handling runs before the listener is notified.
                        super.onFailed(ex);
                        if (listener != null) {
                            listener.onFailed(ex.getResultCode(), ex.getResultMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponseInfo jsonObject, Call call, Response response) {
                        if (listener != null) {
                            listener.onSuccess(jsonObject);
                        }
                    }
                });
    }
}
