/*
 * Adapts a JSON HTTP callback to two abstract outcomes, onSucceed and onFailed, that subclasses
 * implement. Before a request, addAiSchoolHttpHeader fills the request headers; it is static, so
 * other code can call it too. onResponseHeader stores the response time header in an instance
 * field, and onSuccess copies it onto the parsed model, so the time is only set if headers arrive
 * before the body. Transport errors, HTTP status errors, data errors and result codes not accepted
 * by SuccessCode all go to onFailed with an integer code, which is -1 when no numeric code is
 * available.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.jiaoyuyun.utils.DeviceUtils;

import com.zalbera.aischool.service.entity.BaseResponse;
import com.zalbera.aischool.service.entity.ServerResult;
import com.zalbera.aischool.service.entity.SuccessCode;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.encrypt.HashProcessUtil;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.http.core.entity.HttpParameter;
import com.zalbera.service.net.http.core.entity.RequestParamHolder;
import com.zalbera.service.net.http.expand.json.IJsonHttpCallable;
import com.zalbera.service.utils.date.DateUtil;

import java.util.Map;

/**
 * 功能 该类用于 普通的 Json http 请求 的 回调处理
 */
public abstract class CommonJsonHttpCallable<M extends BaseResponse<M>> implements IJsonHttpCallable<M>
{
    private static final String                    logTag        = CommonJsonHttpCallable.class.getSimpleName();
    private static HttpParameter                   httpParameter = SingletonFactory.getInstance(HttpParameter.class);

    /**
     * Set by each onResponseHeader call and read by onSuccess; it stays null until headers arrive,
     * and is null when the header is absent from a map that returns null for missing keys.
     */
    private String                                 responseTime;

    @Override
    public void addHttpHeader(Map<String, String> headerFields)
    {
        addAiSchoolHttpHeader(headerFields);
    }

    /**
     * 功能: 添加http 请求头 pad端请求到学校端
     * 
     * @param headerFields
     */
    public static void addAiSchoolHttpHeader(Map<String, String> headerFields)
    {
        // 增加请求ID，userId ID 设备类型，接口版本号
        String userId = null;
        // When there is no user manager or no current user, the account header is not added at all
        // and the device type is sent as an empty string.
        IUserManager userManager = UserFactory.getUserManager();
        if (userManager != null && userManager.getCurrentUser() != null)
        {
            userId = userManager.getCurrentUser().getUserId();
            if (!TextUtils.isEmpty(userId))
            {
                // The account header is added only for a non-empty user id, while X-Device-Type
                // below is always present.
                headerFields.put("X-User-Account", userId);
            }
        }
        // 设备类型
        String deviceType = "";
        if (userManager != null && UserFactory.getUserManager().getCurrentUser() != null)
        {
            // The device type header carries the current user's user type, and a null or empty
            // value becomes "".
            deviceType = UserFactory.getUserManager().getCurrentUser().getUserType();
            if (TextUtils.isEmpty(deviceType))
            {
                deviceType = "";
            }
        }
        headerFields.put("X-Device-Type", deviceType);
        // 接口版本号
        headerFields.put("X-Api-Version", "1.0.0");
        // Content-Type
        headerFields.put("Content-Type", "application/json");
        // 设备Id
        String deviceId = DeviceUtils.getDeviceId();
        headerFields.put("X-Device-Id", deviceId);
        // 设配Hash
        String deviceHash = HashProcessUtil.getHashInfo(deviceId, "HASH_KEY_PLACEHOLDER");
        headerFields.put("X-Device-Hash", deviceHash);
        // 客户端标识
        headerFields.put("X-Client-Agent", "Sample_PAD/1.0");
        // The pattern gives a 17-digit timestamp with millisecond precision; the same string is
        // reused for X-Uid and X-Request-Time, so the two headers always agree.
        String requestTimeStr = DateUtil.getDateString(DateUtil.getSystemDateTime(), "yyyyMMddHHmmssSSS");
        // X-Uid is the device id followed by the timestamp, so two requests from one device in the
        // same millisecond get the same value.
        String uid = deviceId + requestTimeStr;
        Logger.i(logTag, "requestTime:" + requestTimeStr, false);
        headerFields.put("X-Uid", uid);
        // 请求平台ID
        headerFields.put("X-Request-Platform", "10036000");
        // 请求时间
        headerFields.put("X-Request-Time", requestTimeStr);
        // 客户端语言
        headerFields.put("X-Client-Language", LanguageChangeFactory.getLanguageChangeManager().getLanguage());
        // APP标识
        headerFields.put("X-Request-AppName", "com.example.webaischool");
    }

    @Override
    public void onHttpRequestError(int errorCode)
    {
        // Local request errors carry no message, so subclasses receive null as errorMsg.
        onFailed(errorCode, null);
    }

    @Override
    public void onResponseCodeError(int responseCode)
    {
        onFailed(responseCode, null);
    }

    /**
     * No request parameters are added here; subclasses can override this.
     */
    @Override
    public void setRequestParam(RequestParamHolder aRequestParamHolder)
    {
    }

    @Override
    public void onResponseHeader(Map<String, String> headerFields)
    {
        Logger.i(logTag, "headerFields = " + headerFields, false);
        responseTime = headerFields.get("X-Bussiness-Time");
        Logger.i(logTag, "responseTime:" + responseTime, false);
    }

    @Override
    public void onResponseDataError(String code, String message, M objBaseModel)
    {
        // A non-numeric code is reported as -1, as in onSuccess.
        int errorCode = -1;
        try
        {
            errorCode = Integer.parseInt(code);
        }
        catch (NumberFormatException e)
        {
            Logger.w(logTag, "code not convert to integer,code = " + code);
        }
        onFailed(errorCode, message);
    }

    @Override
    public void onSuccess(M objBaseModel)
    {
        // A null model is not stamped. isServerResultSuccess then returns false, so the request
        // fails with code -1 and a null message.
        if (objBaseModel != null)
        {
            objBaseModel.setResponseTime(responseTime);
        }

        boolean isSuccess = isServerResultSuccess(objBaseModel);
        if (isSuccess)
        {
            onSucceed(objBaseModel);
        }
        else
        {
            ServerResult serverResult = null;
            String errorStr = null;
            int errorCode = -1;
            if (objBaseModel != null)
            {
                serverResult = objBaseModel.getServerResult();
                if (serverResult != null)
                {
                    try
                    {
                        // A null or non-numeric result code throws NumberFormatException and
                        // leaves -1, but the server's message is still passed on.
                        errorCode = Integer.valueOf(serverResult.getResultCode());
                    }
                    catch (NumberFormatException e)
                    {
                        Logger.w(logTag, "resultCode not convert to integer,resultcode = " + serverResult.getResultCode());
                    }
                    errorStr = serverResult.getResultMessage();
                }
            }

            onFailed(errorCode, errorStr);
        }
    }

    /**
     * Succeeds only when the model and its ServerResult are both non-null and SuccessCode contains
     * the result code. It is protected, so a subclass can change what counts as success.
     */
    protected boolean isServerResultSuccess(M objBaseModel)
    {
        boolean isSucceed = false;
        if (objBaseModel != null)
        {
            ServerResult serverResult = objBaseModel.getServerResult();
            if (serverResult != null)
            {
                isSucceed = SuccessCode.contain(serverResult.getResultCode());
            }
        }
        return isSucceed;
    }

    /**
     * 功能 数据解析成功
     * 
     * @param objBaseModel
     */
    public abstract void onSucceed(M objBaseModel);

    /**
     * 功能 请求失败
     * 
     * @param errorCode
     *            服务或者本地错误码
     * @param errorMsg
     *            错误信息描述
     */
    public abstract void onFailed(int errorCode, String errorMsg);

}
