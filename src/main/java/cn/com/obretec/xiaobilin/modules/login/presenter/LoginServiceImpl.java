/*
 * Implements ILoginService against the JSON auth API: it requests SMS login codes, logs in by
 * password, SMS code or one-key token, and opens the role-selection screen. Each request posts a
 * JSON body built by FastJsonUtil and sends the unique device id in both the "device_id" and
 * "device-id" headers. Results go to an optional ISimpleJsonCallable, which may be null. A
 * successful login replaces the "xbl-access-token" common header, removes the chosen-student token
 * and clears UserInfoByTokenService, so later OkGo requests run as the new user.
 * gotoSelectStudentActivity passes data to SelectRoleActivity partly through Intent extras and
 * partly through a sticky EventBus event.
 */
package cn.com.obretec.xiaobilin.modules.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.events.Event_ChangePhoneSmsLogin;
import cn.com.obretec.xiaobilin.events.Event_MultiRole;
import cn.com.obretec.xiaobilin.models.LoginUserInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.SharedPreferencesManagerFactory;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoEntity;
import cn.com.obretec.xiaobilin.modules.login.model.LoginInfoReq;
import cn.com.obretec.xiaobilin.modules.login.model.SelectTypeEnum;
import cn.com.obretec.xiaobilin.modules.login.service.ILoginService;
import cn.com.obretec.xiaobilin.modules.login.view.SelectRoleActivity;
import cn.com.obretec.xiaobilin.modules.register.model.GetLoginOrRegisterSmsCodeReq;
import cn.com.obretec.xiaobilin.utils.Des3;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.zalbera.imsdk.imkit.TeewonIM;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录 网络数据接口层的实现
 */

public class LoginServiceImpl implements ILoginService {


    /**
     * 获取登录短信验证码
     *
     * @param phoneNumber
     * @param callback
     */
    @Override
    public void getLoginSmsCode(String phoneNumber, final ISimpleJsonCallable<String> callback) {
        // clientType "1" is sent with every request in this class, and the unique device id is
        // sent as the tag.
        GetLoginOrRegisterSmsCodeReq params = new GetLoginOrRegisterSmsCodeReq();
        params.setClientType("1");
        params.setMobile(phoneNumber);
        params.setTag(DeviceUtils.getUniqueDeviceId());

        OkGo.<String>post("https://api.campus.example/xbl/v1/auth/getLoginSmsCode?")
                .upJson(FastJsonUtil.toJson(params))
                .cacheKey("login_getloginsmscode")
                .cacheMode(CacheMode.DEFAULT)
                .headers("device_id", DeviceUtils.getUniqueDeviceId())
                .headers("device-id", DeviceUtils.getUniqueDeviceId())
                .tag(this)
                .execute(new AbstractJsonCallback<String>(String.class) {

                    @Override
                    public void onFailed(HttpJsonException ex) {
                        super.onFailed(ex);
                        if (callback != null) {
                            callback.onFailed(ex.getResultCode(), ex.getResultMessage());
                        }
                    }

                    @Override
                    public void onSuccess(String dataJsonString, Call call, Response response) {
                        if (callback != null) {
                            callback.onSuccess(dataJsonString);
                        }
                    }
                });

    }

    @Override
    public void gotoSelectStudentActivity(Context context, String accessToken, String regUserName
            , String password, List<LoginUserInfo> userInfos, SelectTypeEnum typeEnum, int from) {
        Intent intent = new Intent(context, SelectRoleActivity.class);
        intent.putExtra("from", "LoginActivity");
        if (from != 1) {
            intent.putExtra("login", 1);
        }
        intent.putExtra("roleSelectStatus", accessToken);
        intent.putExtra("selectType", typeEnum.getValue());
        context.startActivity(intent);
        // Because the event is sticky, EventBus keeps it after this post. SelectRoleActivity can
        // therefore receive it when it registers, even though the activity was started first.
        EventBus.getDefault().postSticky(new Event_MultiRole(regUserName, password, userInfos, typeEnum.getValue(), null, null, null));
    }

    @Override
    public void login(String phoneNumber, String password
            , String smsCode,String bindCode, final ISimpleJsonCallable<LoginInfoEntity> callback) {
        String encodedPassword = null;
        try {
            // If encoding fails, the exception is swallowed and encodedPassword stays null, and
            // the request is still sent.
            encodedPassword = Des3.encode(password, "DES3_KEY_PLACEHOLDER");
        } catch (Exception e) {
        }


        TeewonIM.getInstance().logout();

        // Password login and SMS-code login share one request shape: whichever of password and
        // smsCode the caller supplies is sent, and bindCode is sent as userId.
        LoginInfoReq params = new LoginInfoReq();
        params.setClientType("1");
        params.setPhoneOrUserName(phoneNumber);
        params.setSmsCode(smsCode);
        params.setUserId(bindCode);
        params.setPassword(encodedPassword);
        params.setTag(DeviceUtils.getUniqueDeviceId());

        OkGo.<LoginInfoEntity>post("https://api.campus.example/xbl/v1/auth/login?")
                .upJson(FastJsonUtil.toJson(params))
                .cacheKey("login_login")
                .cacheMode(CacheMode.DEFAULT)
                .headers("device_id", DeviceUtils.getUniqueDeviceId())
                .headers("device-id", DeviceUtils.getUniqueDeviceId())
                .tag(this)
                .execute(new AbstractJsonCallback<LoginInfoEntity>(LoginInfoEntity.class) {

                    @Override
                    public void onSuccess(LoginInfoEntity loginInfoEntity, Call call, Response response) {
                        // The same header swap as in LoginPresenterImpl's role logins: the new
                        // token replaces the old one, and any chosen-student token is dropped from
                        // the headers and preferences.
                        if (loginInfoEntity.getToken() != null && !TextUtils.isEmpty(loginInfoEntity.getToken())) {
                            OkGo.getInstance().getCommonHeaders().remove("xbl-access-token");
                            OkGo.getInstance().getCommonHeaders().put("xbl-access-token", loginInfoEntity.getToken());
                            OkGo.getInstance().getCommonHeaders().remove("xbl-chosed-student-access-token");
                            SharedPreferencesManagerFactory.getSharedPreferencesManager().removeValue("xbl-chosed-student-access-token");
                        }
                        UserInfoByTokenService.clear();
                        if (callback != null) {
                            callback.onSuccess(loginInfoEntity);
                        }
                    }

                    @Override
                    public void onFailed(HttpJsonException ex) {
                        super.onFailed(ex);
                        // For code 10049 the callback receives a fixed message telling the user to
                        // log in with an SMS code. The server's own message is posted as an
                        // Event_ChangePhoneSmsLogin to registered subscribers, even when callback
                        // is null.
                        if (ex != null && ex.getResultCode() == 10049) {//新设备登录验证码
                            if (callback != null) {
                                callback.onFailed(ex.getResultCode(), "新设备登录，请使用短信验证码登录！");
                            }

                            Event_ChangePhoneSmsLogin event = new Event_ChangePhoneSmsLogin(ex.getResultMessage());
                            EventBus.getDefault().post(event);
                        } else {
                            if (callback != null) {
                                // All other failures pass the server's code and message through to
                                // the callback unchanged.
                                callback.onFailed(ex.getResultCode(), ex.getResultMessage());
                            }
                        }
                    }
                });
    }

    @Override
    public void oneKeyLogin(String umengToken, String umAppKey, String phoneOrUserName, final ISimpleJsonCallable<LoginInfoEntity> callback) {
        // One-key login posts to the same endpoint and cache key as login. The phone or user name
        // is sent as userId, and the request parameters are written to the debug log.
        TeewonIM.getInstance().logout();
        LoginInfoReq params = new LoginInfoReq();
        params.setClientType("1");
        params.setUmengToken(umengToken);
        params.setUmAppKey(umAppKey);
        params.setUserId(phoneOrUserName);
        params.setTag(DeviceUtils.getUniqueDeviceId());
        LogUtils.d("oneKeyLogin--->" + "params:" + params.toString());
        OkGo.<LoginInfoEntity>post("https://api.campus.example/xbl/v1/auth/login?")
                .upJson(FastJsonUtil.toJson(params))
                .cacheKey("login_login")
                .cacheMode(CacheMode.DEFAULT)
                .headers("device_id", DeviceUtils.getUniqueDeviceId())
                .headers("device-id", DeviceUtils.getUniqueDeviceId())
                .tag(this)
                .execute(new AbstractJsonCallback<LoginInfoEntity>(LoginInfoEntity.class) {

                    @Override
                    public void onSuccess(LoginInfoEntity loginInfoEntity, Call call, Response response) {
                        // On success this method follows the same token, header and
                        // UserInfoByTokenService steps as login.
                        if (loginInfoEntity.getToken() != null && !TextUtils.isEmpty(loginInfoEntity.getToken())) {
                            OkGo.getInstance().getCommonHeaders().remove("xbl-access-token");
                            OkGo.getInstance().getCommonHeaders().put("xbl-access-token", loginInfoEntity.getToken());
                            OkGo.getInstance().getCommonHeaders().remove("xbl-chosed-student-access-token");
                            SharedPreferencesManagerFactory.getSharedPreferencesManager().removeValue("xbl-chosed-student-access-token");
                        }
                        UserInfoByTokenService.clear();
                        if (callback != null) {
                            callback.onSuccess(loginInfoEntity);
                        }
                    }

                    @Override
                    public void onFailed(HttpJsonException ex) {
                        super.onFailed(ex);
                        if (callback != null) {
                            callback.onFailed(ex.getResultCode(), ex.getResultMessage());
                        }
                    }
                });
    }

}
