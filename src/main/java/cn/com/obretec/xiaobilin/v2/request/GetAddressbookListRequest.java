/*
 * Posts an address book search and hands the GetAddressbookListRsp it gets back to the listener as
 * is, with no further processing. On failure the base callback's onFailed runs first, then the
 * listener gets the result code and message.
 */
package cn.com.obretec.xiaobilin.v2.request;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.v2.request.req.GetAddressbookListReq;
import cn.com.obretec.xiaobilin.v2.request.rsp.GetAddressbookListRsp;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class GetAddressbookListRequest extends XBLBaseRequest {
    public void send(GetAddressbookListReq req, final ISimpleJsonCallable<GetAddressbookListRsp> listener) {
        String url = "https://www.campus-app.example/xbl/v1/addressbook/search";
        // The body is req serialized to JSON; OkGo caches the result under
        // CACHE_KEY_GetAddressbookList in DEFAULT mode.
        PostRequest request = OkGo.post(url).upJson(FastJsonUtil.toJson(req))
                .cacheKey(CACHE_KEY_GetAddressbookList)
                .cacheMode(CacheMode.DEFAULT);
        // The response class is passed to AbstractJsonCallback, which supplies the rslt given to
        // onSuccess.
        request.tag(this).execute(new AbstractJsonCallback<GetAddressbookListRsp>(GetAddressbookListRsp.class) {
            @Override
            public void onFailed(HttpJsonException e) {
                super.onFailed(e);
                if (listener != null)
                    listener.onFailed(e.getResultCode(), e.getResultMessage());
            }

            @Override
            public void onSuccess(GetAddressbookListRsp rslt, Call call, Response response) {
                // Without a listener the result is dropped; nothing else here uses it.
                if (listener != null)
                    listener.onSuccess(rslt);
            }
        });
    }

    protected static final String CACHE_KEY_GetAddressbookList = "GetAddressbookList";
}
