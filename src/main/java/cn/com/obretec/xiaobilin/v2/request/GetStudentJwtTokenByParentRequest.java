/*
 * Exchanges a user id for a LoginInfoEntity at the getStudentJwtTokenByParent endpoint, reusing
 * GetJwtTokenByUserIdReq as the body. A non-empty token becomes the
 * xbl-chosed-student-access-token header for later OkGo requests and is also saved in shared
 * preferences under the same key. The main xbl-access-token is left alone.
 * GetJwtTokenByUserIdRequest removes this header and stored value again, so this call must follow
 * it.
 */
package cn.com.obretec.xiaobilin.v2.request;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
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

public class GetStudentJwtTokenByParentRequest extends XBLBaseRequest {

    public void send(String userId, final ISimpleJsonCallable<LoginInfoEntity> listener) {
        GetJwtTokenByUserIdReq req=new GetJwtTokenByUserIdReq();
        req.setUserId(userId);
        String url = "https://www.campus-app.example/xbl/v1/auth/getStudentJwtTokenByParent";
        PostRequest request = OkGo.post(url).upJson(FastJsonUtil.toJson(req))
                .cacheKey(CACHE_KEY_GetStudentJwtTokenByParent)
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
                // A null or empty token leaves the previous student header and stored value in
                // place.
                if (rslt.getToken() != null && !TextUtils.isEmpty(rslt.getToken())) {
                    OkGo.getInstance().getCommonHeaders().remove("xbl-chosed-student-access-token");
                    OkGo.getInstance().getCommonHeaders().put("xbl-chosed-student-access-token", rslt.getToken());
                    // The header is replaced before saving, so the in-memory header and the stored
                    // value hold the same token.
                    SharedPreferencesManagerFactory.getSharedPreferencesManager().setValue("xbl-chosed-student-access-token", rslt.getToken());
                }
                // Unlike GetJwtTokenByUserIdRequest, UserInfoByTokenService is not cleared here.
                if (listener != null)
                    listener.onSuccess(rslt);
            }
        });
    }

    protected static final String CACHE_KEY_GetStudentJwtTokenByParent = "GetStudentJwtTokenByParent";
}
