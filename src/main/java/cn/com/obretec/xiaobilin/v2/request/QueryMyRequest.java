/*
 * Queries the business list for an organisation id and receives the reply as a raw JSON array.
 * Each element is converted to QueryMyInfo with Gson, and the list is wrapped in a QueryMyRsp and
 * delivered to the listener. Failures pass the result code and message instead.
 */
package cn.com.obretec.xiaobilin.v2.request;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.v2.request.req.QueryMyReq;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryMyInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.QueryMyRsp;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 查询 个人或者校方 业务列表
 *
 */
public class QueryMyRequest extends XBLBaseRequest {


    public void send(String orgId, final ISimpleJsonCallable<QueryMyRsp> listener) {

        QueryMyReq param = new QueryMyReq();
        param.setOrgId(orgId);
        // Only page 1 with a page size of 100 is requested, and nothing here fetches later pages.
        param.setPageNum(1);
        param.setPageSize(100);

        // The callback is typed JsonArray rather than a response class, so the elements are mapped
        // by hand in onSuccess.
        OkGo.<JsonArray>post("https://www.school-app.example/xbl/v1/adver/queryMy").upJson(FastJsonUtil.toJson(param)).cacheKey("QueryMy").cacheMode(CacheMode.DEFAULT).tag(this)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onFailed(HttpJsonException ex) {
                        super.onFailed(ex);
                        if (listener != null) {
                            listener.onFailed(ex.getResultCode(), ex.getResultMessage());
                        }
                    }

                    @Override
                    public void onSuccess(JsonArray jsonArray, Call call, Response response) {
                        // With a null listener nothing is parsed at all.
                        if (listener != null) {
                            List<QueryMyInfo> infoList = new ArrayList<>();
                            // A null or empty array skips parsing, and the listener still gets a
                            // success with an empty list.
                            if (jsonArray != null && jsonArray.size() > 0 && jsonArray.size() != 0) {

                                // The try wraps the whole loop. If element 3 of 5 fails to
                                // convert, elements 1 and 2 stay in the list and the rest are
                                // dropped, the stack trace is printed, and success is still
                                // reported.
                                try {
                                    for (JsonElement jsonElement : jsonArray) {
                                        QueryMyInfo dataBean = new Gson().fromJson(jsonElement, QueryMyInfo.class);
                                        infoList.add(dataBean);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            QueryMyRsp queryMyRsp = new QueryMyRsp();
                            queryMyRsp.setLists(infoList);

                            listener.onSuccess(queryMyRsp);
                        }

                    }
                });
    }
}
