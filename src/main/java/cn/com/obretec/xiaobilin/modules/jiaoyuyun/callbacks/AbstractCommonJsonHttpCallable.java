package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.DeviceUtils;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.aischool.service.entity.BaseResponse;
import com.zalbera.aischool.service.entity.ServerResult;
import com.zalbera.aischool.service.entity.SuccessCode;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.encrypt.HashProcessUtil;
import com.zalbera.service.net.http.core.entity.HttpParameter;
import com.zalbera.service.net.http.core.entity.RequestParamHolder;
import com.zalbera.service.net.http.expand.json.IJsonHttpCallable;
import com.zalbera.service.utils.date.DateUtil;

import java.util.Map;

/**
 * 抽象类 处理 服务器请求成功后 解析的实体逻辑
 *
 * @param <M> 服务器返回的实体类
 */
public abstract class AbstractCommonJsonHttpCallable<M extends BaseResponse<M>> implements IJsonHttpCallable<M> {
    private static final String TAG = "AbstractCommonJsonHttpCallable";
    /**
     * This is shared by all callables through the singleton factory.
     */
    private static HttpParameter httpParameter = SingletonFactory.getInstance(HttpParameter.class);
    /**服务器返回的响应时间*/
    private String responseTime;

    /**
     * 添加 aischool 服务器需要的请求头
     * @param map 请求头集合
     */
    public static void addAiSchoolHttpHeader(Map<String, String> map) {
        // If no user is logged in, the X-User-Account header is left out, but X-Device-Type is
        // still sent as an empty string.
        IUserManager userManager = UserFactory.getUserManager();
        if (userManager != null && userManager.getCurrentUser() != null) {
            String account = userManager.getCurrentUser().getUserId();
            if (!TextUtils.isEmpty(account)) {
                map.put("X-User-Account", account);
            }
        }
        String userType = "";
        if (userManager != null && UserFactory.getUserManager().getCurrentUser() != null) {
            userType = UserFactory.getUserManager().getCurrentUser().getUserType();
            if (TextUtils.isEmpty(userType)) {
                userType = "";
            }
        }
        map.put("X-Device-Type", userType);
        map.put("X-Api-Version", "1.0.0");
        map.put("Content-Type", "application/json");

        String deviceId = DeviceUtils.getDeviceId();
        map.put("X-Device-Id", deviceId);
        // The device hash is derived from the device ID and a fixed key, so it changes only when
        // the device ID changes.
        map.put("X-Device-Hash", HashProcessUtil.getHashInfo(deviceId, "123456"));
        map.put("X-Client-Agent", "Zalbera_PAD/1.0");
        // The timestamp goes to millisecond precision, for example 20240101120000123. It is shared
        // by X-Request-Time and X-Uid, so both headers match within one request.
        String requestTime = DateUtil.getDateString(DateUtil.getSystemDateTime(), "yyyyMMddHHmmssSSS");
        // X-Uid is the device ID followed by the timestamp, which is unique per device per
        // millisecond.
        String uid = deviceId + requestTime;
        LogUtils.i(TAG, "requestTime:" + requestTime, Boolean.FALSE);
        map.put("X-Uid", uid);
        map.put("X-Request-Platform", "10036000");
        map.put("X-Request-Time", requestTime);
        map.put("X-Client-Language", LanguageChangeFactory.getLanguageChangeManager().getLanguage());
        map.put("X-Request-AppName", "com.zalbera.webaischool");
    }

    /***
     * 添加头信息
     * @param map
     */
    @Override
    public void addHttpHeader(Map<String, String> map) {
        //在该方法中 添加 aischool 服务器需要的头部的请求信息
        addAiSchoolHttpHeader(map);
    }

    /**
     * 该方法可以在子类中进行重写
     * 判断服务器返回的数据格式是否正确
     * @param m 是继承于 {@link BaseResponse} 的实体
     * @return 判断服务器返回的数据格式是否正确
     */
    protected boolean isServerResultSuccess(M m) {
        if (null == m || m.getServerResult() == null) {
            return false;
        } else {
            /**resultCode 是否属于成功码*/
            return SuccessCode.contain(m.getServerResult().getResultCode());
        }
    }

    /**
     * 继承 {@link IJsonHttpCallable} 重写的方法。
     * @param m 设置请求参数
     */
    @Override
    public void setRequestParam(RequestParamHolder m) {

    }

    /**
     * 处理http请求失败
     * @param i http请求失败的状态码
     */
    @Override
    public void onHttpRequestError(int i) {
        onFailed(i, null);
    }

    /**
     * 验证http请求的响应码
     * @param i 响应码
     */
    @Override
    public void onResponseCodeError(int i) {

        onFailed(i, null);
    }
    //从http请求获取到服务器返回的响应头信息
    @Override
    public void onResponseHeader(Map<String, String> map) {
        LogUtils.i(TAG, "headerFields = " + map, Boolean.FALSE);
        // This value is stored per instance and copied into the entity in onSuccess. A callable
        // reused across requests keeps the last value seen.
        responseTime = map.get("X-Bussiness-Time");
        LogUtils.i(TAG, "responseTime:" + responseTime, Boolean.FALSE);
    }
    /**
     * 处理服务器返回的 {@link BaseResponse} 实体数据错误
     * 将错误码与错误信息交给 {@link #onFailed(int, String)}
     * @param code 错误码
     * @param response 错误信息
     * @param m 返回的实体
     */
    @Override
    public void onResponseDataError(String code, String response, M m) {
        // A non-numeric error code falls back to -1, as in onSuccess.
        int errorCode = -1;
        try {
            errorCode = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            LogUtils.w(TAG, "errorCode not convert to integer,errorcode = " + code);
        }
        onFailed(errorCode, response);
    }
    /***处理成功回调
     * @param m 服务器响应成功后解析成的实体
     */
    @Override
    public void onSuccess(M m) {
        // A null entity is passed on to the null check in isServerResultSuccess.
        if (m != null) {
            m.setResponseTime(responseTime);
        }
        //如果返回的数据格式正确 则 把将解析的实体回传给子类
        if (isServerResultSuccess(m)) {
            onSucceed(m);
        } else {
            String responseCode = null;
            String message = null;
            // The value stays -1 when there is no ServerResult or the result code is not an
            // integer. Subclasses get -1 with a possibly null message.
            int respoonseCodeError = -1;
            if (m != null) {
                ServerResult serverResult = m.getServerResult();
                if (serverResult != null) {
                    try {
                        responseCode = serverResult.getResultCode();
                        respoonseCodeError = Integer.valueOf(responseCode);
                    } catch (NumberFormatException e) {
                        LogUtils.w(TAG, "resultCode not convert to integer,resultcode = "+serverResult.getResultCode());
                    }
                    message = serverResult.getResultMessage();
                }
            }
            onFailed(respoonseCodeError, message);

        }

    }

    /**该方法交由子类进行 重写处理逻辑
     * 该方法调用了 {@link #onSuccess(BaseResponse)} onSuccess 方法中的
     * {@link #isServerResultSuccess(BaseResponse)} 方法返回成功时，该方法会进行调用
     * 由子类来具体处理逻辑
     * @param m 服务器返回并解析成功的实体
     */
    public abstract void onSucceed(M m);

    /**该方法交由子类进行 重写处理逻辑
     *  调用该方法的情况有：
     *  当服务器返回的响应码错误的时候
     *  请求服务器失败时
     *  调用了 {@link #onSuccess(BaseResponse)} 方法中，方法
     *  {@link #isServerResultSuccess(BaseResponse)}
     *  返回了 false 即服务器返回的resultCode 不属于成功码
     *  该方法由子类复写 实现具体逻辑
     *  @param i 错误代码 在服务器错误时 errorCode 得到的是服务器返回的errCode 其他得到响应码或请求失败值
     *  @param s 错误信息 在服务器返回错误时 errorMessage 得到的是服务器返回的 errMessage
     */
    public abstract void onFailed(int i, String s);

}
