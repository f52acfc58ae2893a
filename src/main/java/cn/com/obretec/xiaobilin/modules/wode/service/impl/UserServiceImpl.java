/*
 * Sends user-account calls to the server: each method copies its string arguments into an
 * insertion-ordered map, turns it into a JSON body with FastJsonUtil, POSTs it through OkGo with
 * caching off, and hands the reply to JsonCallbacks.of, which converts it to the given result type
 * for the caller's ISimpleJsonCallable. Every request is tagged with this service instance, so all
 * of its pending calls can be cancelled together by that tag.
 */
package cn.com.obretec.xiaobilin.modules.wode.service.impl;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.wode.model.GetAccreditCodeRsp;
import cn.com.obretec.xiaobilin.modules.wode.service.IUserService;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserServiceImpl implements IUserService {

    @Override
    public void getAccreditCode(String userId, ISimpleJsonCallable<GetAccreditCodeRsp> callback) {
        // LinkedHashMap keeps the put order, so the JSON keys go out in the order they are added.
        Map<String, String> body = new LinkedHashMap<>();
        body.put("userId", userId);
        OkGo.<GetAccreditCodeRsp>post(Urls.User_getAccreditCode)
                .upJson(FastJsonUtil.toJson(body))
                .cacheKey(Constant.User_getAccreditCode)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(GetAccreditCodeRsp.class, callback));
    }

    @Override
    public void resetPd(String userId, ISimpleJsonCallable<String> callback) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("userId", userId);
        // The reply is taken as a plain String; no model type is parsed for this call.
        OkGo.<String>post(Urls.V2_reset_pd)
                .upJson(FastJsonUtil.toJson(body))
                .cacheKey(Constant.user_reset_pw)
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(String.class, callback));
    }

    @Override
    public void thirdUnbind(String userId, String type, ISimpleJsonCallable<String> callback) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("userId", userId);
        // type is sent as given; no value is checked or mapped here.
        body.put("type", type);
        OkGo.<String>post(Urls.V2_thirdparty_unbind)
                .upJson(FastJsonUtil.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(String.class, callback));
    }

    @Override
    public void unbindParents(String studentId, String parentId, String classId, ISimpleJsonCallable<String> callback) {
        Map<String, String> body = new LinkedHashMap<>();
        body.put("studentId", studentId);
        body.put("parentId", parentId);
        body.put("classId", classId);
        OkGo.<String>post(Urls.V2_unbind_parents)
                .upJson(FastJsonUtil.toJson(body))
                .cacheMode(CacheMode.NO_CACHE)
                .tag(this)
                .execute(JsonCallbacks.of(String.class, callback));
    }
}
