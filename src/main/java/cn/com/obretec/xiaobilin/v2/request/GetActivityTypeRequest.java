/*
 * Fetches activity types for an organisation by posting a request built from orgId, with osType
 * fixed to "0", and wraps the returned JSON array in a GetActivityTypeRsp. Unlike the detail
 * request, every array element is added to the list without checking its id, and no type value is
 * carried into the response. Errors reach the listener as result code and message after the base
 * callback's own handling.
 */
package cn.com.obretec.xiaobilin.v2.request;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.v2.request.req.GetActivityTypeReq;
import cn.com.obretec.xiaobilin.v2.request.rsp.ActivityTypeInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.GetActivityTypeRsp;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class GetActivityTypeRequest extends XBLBaseRequest {

    public void send(String orgId, final ISimpleJsonCallable<GetActivityTypeRsp> listener) {
        String url = "https://www.campus-app.example/xbl/v1/columnActivity/queryMy";
        GetActivityTypeReq req = new GetActivityTypeReq();
        req.setOrgId(orgId);
        req.setOsType("0");
        PostRequest request = OkGo.post(url).upJson(FastJsonUtil.toJson(req))
                .cacheKey(CACHE_KEY_GET_ACTIVITY_TYPE)
                .cacheMode(CacheMode.DEFAULT);

        // Tagged with this object so the call can be cancelled by tag; the response is cached
        // under CACHE_KEY_GET_ACTIVITY_TYPE in OkGo's DEFAULT mode.
        request.tag(this).execute(new AbstractJsonCallback<JsonArray>(JsonArray.class){
            @Override
            public void onFailed(HttpJsonException e) {
                super.onFailed(e);
                if (listener != null)
                    listener.onFailed(e.getResultCode(), e.getResultMessage());
            }

            @Override
            public void onSuccess(JsonArray rslt, Call call, Response response) {
                if (listener != null) {
                    GetActivityTypeRsp result = new GetActivityTypeRsp();
                    // setData is only called for a non-empty array; otherwise the response keeps
                    // its default data.
                    if(rslt!=null&&rslt.size()!=0){
                        List<ActivityTypeInfo> infos = new ArrayList<ActivityTypeInfo>();
                        result.setData(infos);
                        for (JsonElement je : rslt) {
                            ActivityTypeInfo aInfo = new Gson().fromJson(je, ActivityTypeInfo.class);
                            infos.add(aInfo);
                        }
                    }

                    // The listener hears success even when the array was null or empty.
                    listener.onSuccess(result);
                }
            }
        });
    }

    protected static final String CACHE_KEY_GET_ACTIVITY_TYPE = "getActivityType";
}
