/*
 * Implements the registration service with OkGo requests to the app's server. Each network method
 * builds a request object or query parameters, serializes JSON bodies with FastJsonUtil, sends
 * them under a fixed cache key with this service as tag, and hands the parsed result to the
 * caller's ISimpleJsonCallable, which may be null. Calls that carry a password run it through Des3
 * first. The SMS calls report failures through onError with code 0, while the others report
 * through onFailed with the server's result code and message. handleQRCodeData is pure string work
 * with no network.
 */
package cn.com.obretec.xiaobilin.modules.register.service.impl;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.register.model.GetLoginOrRegisterSmsCodeReq;
import cn.com.obretec.xiaobilin.modules.register.model.RegMobileCodeCheckReq;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterReq;
import cn.com.obretec.xiaobilin.modules.register.model.RegisterRsp;
import cn.com.obretec.xiaobilin.modules.register.service.IRegisterService;
import cn.com.obretec.xiaobilin.utils.Des3;
import cn.com.obretec.xiaobilin.v2.entity.HXZDStudentInfo;
import cn.com.obretec.xiaobilin.v2.request.req.HXZDGetStuByIdCardReq;
import cn.com.obretec.xiaobilin.v2.request.req.HXZDRegisterReq;
import cn.com.obretec.xiaobilin.v2.request.rsp.BaseResponseInfo;
import cn.com.obretec.xiaobilin.v2.request.rsp.PeopleRelation;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Holds no fields, so one instance can issue many requests; they all share this instance as their
 * OkGo tag, so cancelling by that tag stops them together.
 */
public class RegisterServiceImpl implements IRegisterService {
    @Override
    public void getRegSmsCode(String mobile, final ISimpleJsonCallable<String> callback) {
        // clientType is sent as the string "1", and the device id from DeviceUtils fills the tag
        // field of the body.
        GetLoginOrRegisterSmsCodeReq req = new GetLoginOrRegisterSmsCodeReq();
        req.setClientType("1");
        req.setMobile(mobile);
        req.setTag(DeviceUtils.getUniqueDeviceId());


        // CacheMode.DEFAULT with a fixed cacheKey lets OkGo apply HTTP cache rules under that key,
        // unlike the NO_CACHE used by the presenter.
        OkGo.<String>post("https://www.campus-app.example/api/v1/auth/getRegSmsCode?")
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey("register_getregsmscode")
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new AbstractJsonCallback<String>(String.class) {

                    @Override
                    public void onSuccess(String rsp, Call call, Response response) {
                        if (callback != null) {
                            callback.onSuccess(rsp);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (callback != null) {
                            // Failures on this path always carry result code 0 and the raw
                            // exception message; no server result code is read here.
                            callback.onFailed(0, e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void checkRegMobileCodeCheck(String mobile, String smsCode, final ISimpleJsonCallable<String> callback) {
        RegMobileCodeCheckReq req = new RegMobileCodeCheckReq();
        req.setClientType("1");
        req.setMobile(mobile);
        req.setSmsCode(smsCode);
        req.setTag(DeviceUtils.getUniqueDeviceId());


        // Same shape as getRegSmsCode, adding the entered SMS code to the body and using its own
        // cache key.
        OkGo.<String>post("https://www.campus-app.example/api/v1/auth/regMobileCodeCheck?")
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey("register_checkregmobilecode")
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new AbstractJsonCallback<String>(String.class) {

                    @Override
                    public void onSuccess(String rsp, Call call, Response response) {
                        if (callback != null) {
                            callback.onSuccess(rsp);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        if (callback != null) {
                            callback.onFailed(0, e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void register(String name, String mobile, String smsCode, String password, String roleType, boolean forceTurn, String classCode, String orgCode, final ISimpleJsonCallable<RegisterRsp> callback) {
        // If Des3.encode throws, the exception is dropped and the request object keeps a null
        // password.
        String encodedPassword = null;
        try {
            encodedPassword = Des3.encode(password, "DES3_KEY_PLACEHOLDER_24B");
        } catch (Exception e) {
        }
        RegisterReq req = new RegisterReq();
        req.setName(name);
        req.setMobile(mobile);
        req.setPassword(encodedPassword);
        req.setRoleType(roleType);
        req.setForceTurn(forceTurn);
        req.setClassCode(classCode);
        req.setOrgCode(orgCode);

        OkGo.<RegisterRsp>post("https://www.campus-app.example/api/v1/auth/reg?")
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey("register_reg")
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new AbstractJsonCallback<RegisterRsp>(RegisterRsp.class) {

                    @Override
                    public void onSuccess(RegisterRsp rsp, Call call, Response response) {
                        if (callback != null) {
                            callback.onSuccess(rsp);
                        }
                    }

                    // Only onFailed is overridden, so the caller hears of a failure only when
                    // AbstractJsonCallback delivers an HttpJsonException carrying the server's
                    // result code and message.
                    @Override
                    public void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        if (callback != null) {
                            callback.onFailed(e.getResultCode(), e.getResultMessage());
                        }
                    }
                });
    }


    @Override
    public void registerV2(String name, String mobile, String smsCode, String roleType, boolean forceTurn, String classCode, String orgCode, String relation,  final ISimpleJsonCallable<RegisterRsp> callback) {
        // Sends the SMS code instead of a password, plus the relation value; clientType is set as
        // the number 1 here, not the string "1" used by the SMS requests.
        RegisterReq req = new RegisterReq();
        req.setName(name);
        req.setMobile(mobile);
        req.setSmsCode(smsCode);
        req.setRoleType(roleType);
        req.setForceTurn(forceTurn);
        req.setClassCode(classCode);
        req.setOrgCode(orgCode);
        req.setRelation(relation);

        req.setClientType(1);
        req.setTag(DeviceUtils.getUniqueDeviceId());

        // Posts to reg2 under its own cache key, so its cached reply is kept apart from
        // register's.
        OkGo.<RegisterRsp>post("https://www.campus-app.example/api/v1/auth/reg2?")
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey("register_reg_v2")
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new AbstractJsonCallback<RegisterRsp>(RegisterRsp.class) {

                    @Override
                    public void onSuccess(RegisterRsp rsp, Call call, Response response) {
                        if (callback != null) {
                            callback.onSuccess(rsp);
                        }
                    }

                    @Override
                    public void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        if (callback != null) {
                            callback.onFailed(e.getResultCode(), e.getResultMessage());
                        }
                    }
                });
    }

    /**
     * Returns the value of the first query parameter whose text starts with tag, or an empty
     * string when data is empty or nothing matches. Example: for a URL whose query is
     * x=1&classCode=AB and tag classCode, the pairs are x=1 and classCode=AB; the second matches
     * and AB is returned.
     */
    @Override
    public String handleQRCodeData(String data,String tag) {
        String code  = "";
        if(!TextUtils.isEmpty(data)){
            try{
                // new URL throws for text without a known protocol, and getQuery returns null when
                // there is no query, which makes split throw; both cases land in the catch below.
                URL url = new URL(data);
                String queryString = url.getQuery();
                String[] pairs = queryString.split("&");
                if(pairs != null) {
                    for (int i = 0; i < pairs.length; i++) {
                        String pair = pairs[i];
                        // startsWith is a prefix test, not an exact key match: tag class also
                        // matches classCode=AB, and the first matching pair in order wins.
                        if (pair.startsWith(tag)) {
                            String[] keyValue = pair.split("=");
                            // A pair with nothing after the equals sign, such as classCode=,
                            // splits to one element and is skipped; for a=b=c only b is taken.
                            if (keyValue != null && keyValue.length > 1) {
                                code = keyValue[1];
                                break;
                            }
                        }
                    }
                }
            }catch (Exception e){
                LogUtils.e(e);
                try{
                    // Fallback for non-URL text such as classCode=AB&x=1: the whole string is
                    // split on ampersands with the same prefix matching. It runs only after an
                    // exception, not when a parsed URL simply has no match.
                    String[] pairs = data.split("&");
                    if(pairs != null) {
                        for (int i = 0; i < pairs.length; i++) {
                            String pair = pairs[i];
                            if (pair.startsWith(tag)) {
                                String[] keyValue = pair.split("=");
                                if (keyValue != null && keyValue.length > 1) {
                                    code = keyValue[1];
                                    break;
                                }
                            }
                        }
                    }
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        }
        // Never null: it starts empty and is only replaced by an element of a split.
        return code;
    }

    @Override
    public void getPeopleRelation(String orgCode, final ISimpleJsonCallable<List<PeopleRelation>> callback) {
        // A GET with orgId and the fixed dictionary type RELATIVES; the reply is read as a raw
        // JsonArray and mapped element by element below.
        OkGo.<JsonArray>get("https://www.campus-app.example/api/v1/dictItem/getRelation?")
                .params("orgId", orgCode)
                .params("dictTypeId", "RELATIVES")
                .cacheKey("getPeopleRelation")
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray rsp, Call call, Response response) {
                        if(callback != null){
                            List<PeopleRelation> list = new ArrayList<>();
                            // A null or empty array still reaches onSuccess, as an empty list, so
                            // the caller never receives null from this path.
                            if(rsp != null && rsp.size() > 0 && rsp.size() != 0){
                                for (JsonElement jsonElement : rsp) {
                                    // Each element becomes one PeopleRelation through Gson,
                                    // keeping the server's order in the list.
                                    Gson gson = new Gson();
                                    PeopleRelation peopleRelation = gson.fromJson(jsonElement, PeopleRelation.class);
                                    list.add(peopleRelation);
                                }
                            }
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        if(callback != null){
                            callback.onFailed(e.getResultCode(), e.getResultMessage());
                        }
                    }
                });
    }

    @Override
    public void getStuByIdCardOrCode(String code, final ISimpleJsonCallable<HXZDStudentInfo> callback) {
        // The one field carries whichever value was passed, ID card number or student code, with
        // no check here.
        HXZDGetStuByIdCardReq req = new HXZDGetStuByIdCardReq();
        req.setIdCardOrCode(code);

        // Unlike the auth calls this URL has no trailing question mark, and the response body is
        // parsed straight into HXZDStudentInfo.
        OkGo.<HXZDStudentInfo>post("https://www.campus-app.example/api/v1/student/getStuByIdCardOrCode")
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey("V2_getStuByIdCardOrCode")
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new AbstractJsonCallback<HXZDStudentInfo>(HXZDStudentInfo.class) {
                    @Override
                    public void onSuccess(HXZDStudentInfo rsp, Call call, Response response) {
                        if(callback != null){
                            callback.onSuccess(rsp);
                        }
                    }

                    @Override
                    public void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        if(callback != null){
                            callback.onFailed(e.getResultCode(), e.getResultMessage());
                        }
                    }
                });
    }

    @Override
    public void hxzdRegist(String userId, String password, String loginMobile, final ISimpleJsonCallable<BaseResponseInfo> callback) {
        HXZDRegisterReq req = new HXZDRegisterReq();
        req.setUserId(userId);
        req.setLoginMobile(loginMobile);

        try {
            // The password parameter is replaced by its Des3 form; if encoding throws, the
            // exception is dropped and the value passed in is sent as staticPassword.
            password = Des3.encode(password, "DES3_KEY_PLACEHOLDER_24B");
        } catch (Exception e) {
        }
        req.setStaticPassword(password);

        // Posts userId, loginMobile and staticPassword; on success the parsed BaseResponseInfo is
        // handed to the caller unchanged.
        OkGo.<BaseResponseInfo>post("https://www.campus-app.example/api/v1/student/zdRegist")
                .upJson(FastJsonUtil.toJson(req))
                .cacheKey("V2_zdRegister")
                .cacheMode(CacheMode.DEFAULT)
                .tag(this)
                .execute(new AbstractJsonCallback<BaseResponseInfo>(BaseResponseInfo.class) {
                    @Override
                    public void onSuccess(BaseResponseInfo rsp, Call call, Response response) {
                        if(callback != null){
                            callback.onSuccess(rsp);
                        }
                    }

                    @Override
                    public void onFailed(HttpJsonException e) {
                        super.onFailed(e);
                        if(callback != null){
                            callback.onFailed(e.getResultCode(), e.getResultMessage());
                        }
                    }
                });
    }
}
