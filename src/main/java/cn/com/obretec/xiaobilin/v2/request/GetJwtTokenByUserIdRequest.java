/*
 * Exchanges a user id for a LoginInfoEntity. When that entity carries a non-empty token, the token
 * becomes the xbl-access-token header that OkGo sends on every later request. Any chosen-student
 * token is dropped at the same time, from both the common headers and shared preferences, so
 * GetStudentJwtTokenByParentRequest must run after this if a student token is wanted.
 * UserInfoByTokenService.clear() runs on each success, token or not, before the listener is told.
 */
package cn.com.obretec.xiaobilin.v2.request;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.SharedPreferencesManagerFactory;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.v2.request.req.GetJwtTokenByUserIdReq;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

public class GetJwtTokenByUserIdRequest extends XBLBaseRequest {
    public void send( String userId, final ISimpleJsonCallable<LoginInfoEntity> listener) {
        GetJwtTokenByUserIdReq req=new GetJwtTokenByUserIdReq();
        req.setUserId(userId);
        String url = "https://www.campus-app.example/xbl/v1/auth/getJwtTokenByUserId";
        PostRequest request = OkGo.post(url).upJson(FastJsonUtil.toJson(req))
                .cacheKey(CACHE_KEY_getJwtTokenByUserId)
                .cacheMode(CacheMode.DEFAULT);
        request.tag(this).execute(new AbstractJsonCallback<LoginInfoEntity>(LoginInfoEntity.class) {
            @Override
            public void onFailed(HttpJsonException e) {
                super.onFailed(e);
                if (listener != null)
                    listener.onFailed(e.getResultCode(), e.getResultMessage());
            }

            @Override
            public void onSuccess(LoginInfoEntity rslt, Call call, Response response) {
                // TextUtils.isEmpty also treats null as empty, so a null or empty token leaves all
                // headers and stored values as they are.
                if (rslt.getToken() != null && !TextUtils.isEmpty(rslt.getToken())) {
                    // Removing then putting replaces the access token header for all later OkGo
                    // calls.
                    OkGo.getInstance().getCommonHeaders().remove("xbl-access-token");
                    OkGo.getInstance().getCommonHeaders().put("xbl-access-token", rslt.getToken());
                    OkGo.getInstance().getCommonHeaders().remove("xbl-chosed-student-access-token");
                    SharedPreferencesManagerFactory.getSharedPreferencesManager().removeValue("xbl-chosed-student-access-token");
                }
                // Runs even when no token came back.
                UserInfoByTokenService.clear();
                if (listener != null)
                    listener.onSuccess(rslt);
            }
        });
    }

    protected static final String CACHE_KEY_getJwtTokenByUserId = "GetJwtTokenByUserId";
}
