/*
 * Posts a request object as JSON to fetch activity details and turns the returned JSON array into
 * a GetActivityDetailRsp for the caller. The caller's type value is copied into the response
 * unchanged, so one listener can tell which request a result belongs to. Only elements that parse
 * to an entry with a non-empty id are kept. On failure the listener gets the result code and
 * message.
 */
package cn.com.obretec.xiaobilin.v2.request;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.v2.request.req.GetActivityDetailReq;
import cn.com.obretec.xiaobilin.v2.request.rsp.ActivityDetailInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.GetActivityDetailRsp;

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

public class GetActivityDetailRequest extends XBLBaseRequest {

    public void send(GetActivityDetailReq req, final int type, final ISimpleJsonCallable<GetActivityDetailRsp> listener) {
        String url = "https://www.campus-app.example/xbl/v1/columnActivity/queryMyDetail";
        // The body is req serialized to JSON; responses are cached under
        // CACHE_KEY_GET_ACTIVITY_DETAIL with OkGo's DEFAULT cache mode.
        PostRequest request = OkGo.post(url).upJson(FastJsonUtil.toJson(req))
                .cacheKey(CACHE_KEY_GET_ACTIVITY_DETAIL)
                .cacheMode(CacheMode.DEFAULT);
        // Tagging with this object lets the request be cancelled by tag.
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
                    GetActivityDetailRsp result = new GetActivityDetailRsp();
                    result.setType(type);
                    // With a null or empty array setData is never called, so data keeps whatever
                    // the new response object starts with.
                    if(rslt!=null&&rslt.size()!=0){
                        List<ActivityDetailInfo> infos = new ArrayList<ActivityDetailInfo>();
                        result.setData(infos);
                        for (JsonElement je : rslt) {
                            ActivityDetailInfo aInfo = new Gson().fromJson(je, ActivityDetailInfo.class);
                            // For example, three elements of which one has an empty id give a list
                            // of two; if none has an id the list is empty but still set.
                            if (aInfo != null && !TextUtils.isEmpty(aInfo.getId())) {
                                infos.add(aInfo);
                            }
                        }
                    }

                    listener.onSuccess(result);
                }
            }
        });
    }

    protected static final String CACHE_KEY_GET_ACTIVITY_DETAIL = "getActivityDetail";
}
