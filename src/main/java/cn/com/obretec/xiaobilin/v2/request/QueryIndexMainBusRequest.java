package cn.com.obretec.xiaobilin.v2.request;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.v2.request.req.QueryAllMainBusReq;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryAllMainBusRsp;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 查询首页个人院校主营业务列表
 *
 */
public class QueryIndexMainBusRequest extends XBLBaseRequest {


    /**
     * The argument is sent as the main business type; it reuses the all-business
     * request and response types, with only the address and cache key differing.
     */
    public void send(String mainBusType, final ISimpleJsonCallable<QueryAllMainBusRsp> listener) {

        QueryAllMainBusReq param = new QueryAllMainBusReq();
        param.setMainBusType(mainBusType);

        // The fixed key "QueryIndexMainBus" is shared by all calls regardless of mainBusType.
        OkGo.<QueryAllMainBusRsp>post("https://www.school-app.example/xbl/v1/mainBus/queryIndexMainBus").upJson(FastJsonUtil.toJson(param)).cacheKey("QueryIndexMainBus").cacheMode(CacheMode.DEFAULT).tag(this)
                .execute(new AbstractJsonCallback<QueryAllMainBusRsp>(QueryAllMainBusRsp.class) {
                    @Override
                    public void onFailed(HttpJsonException ex) {
                        // The base failure handling runs first and still runs without a listener.
                        super.onFailed(ex);
                        if (listener != null) {
                            listener.onFailed(ex.getResultCode(), ex.getResultMessage());
                        }
                    }

                    @Override
                    public void onSuccess(QueryAllMainBusRsp jsonObject, Call call, Response response) {
                        if (listener != null) {
                            listener.onSuccess(jsonObject);
                        }
                    }
                });
    }
}
