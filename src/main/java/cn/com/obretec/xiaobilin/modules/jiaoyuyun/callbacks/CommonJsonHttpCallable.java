/*
 * Builds the standard request headers and folds every callback from the JSON HTTP layer into two
 * outcomes for subclasses, onSucceed or onFailed. Transport errors, bad HTTP codes, data errors
 * and parsed responses whose server code is not a success code all reach onFailed with an int
 * code, which is -1 when no number can be parsed. onResponseHeader stores the business time in the
 * instance and onSuccess copies it into the result, so if the body arrives before the headers the
 * result gets a null time. The header builder is static and public, so it can be called without an
 * instance.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.DeviceUtils;

import com.blankj.ALog;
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

public abstract class CommonJsonHttpCallable<M extends BaseResponse<M>> implements IJsonHttpCallable<M> {

	
	private static HttpParameter httpParameter = SingletonFactory.getInstance(HttpParameter.class);
	
	private static final String logTag = "CommonJsonHttpCallable";
	
    /**
     * Per-request value from the response headers; it stays null until onResponseHeader runs or
     * when the header is absent.
     */
    private String responseTime;

	@Override
	public void addHttpHeader(Map<String, String> headerMap) {
		addAiSchoolHttpHeader(headerMap);
	}
	
	/**
	 * The account header is added only when the current user has a non-empty id. X-Device-Type is
	 * always added, as an empty string when there is no user or no type, so the server always sees
	 * the key.
	 */
	public static void addAiSchoolHttpHeader(Map<String, String> headerMap) {
		IUserManager userManager = UserFactory.getUserManager();
		if(userManager != null && userManager.getCurrentUser() != null){
			String account = userManager.getCurrentUser().getUserId();
			if(!TextUtils.isEmpty(account)){
				headerMap.put("X-User-Account",account);//用户账号
			}
		}
		String userType = "";
		if(userManager != null && UserFactory.getUserManager().getCurrentUser() != null){
			userType = UserFactory.getUserManager().getCurrentUser().getUserType();
			if(TextUtils.isEmpty(userType)){
				userType = "";
			}
		}
		headerMap.put("X-Device-Type", userType);//终端类型
		
		headerMap.put("X-Api-Version", "1.0.0");//接口版本
		headerMap.put("Content-Type", "application/json");
		String deviceId = DeviceUtils.getDeviceId();
		headerMap.put("X-Device-Id", deviceId);//固定设备ID
		// The hash is built from the same deviceId sent in X-Device-Id, so the two headers always
		// refer to the same device.
		headerMap.put("X-Device-Hash", HashProcessUtil.getHashInfo(deviceId, "YOUR_HASH_SALT"));//固定设备ID hash，请求header中均增加此字段，值为使用指定的salt值hash后的字符串。
		headerMap.put("X-Client-Agent", "Example_PAD/1.0");//用户客户端
		
		// The pattern gives 17 digits, from the year down to milliseconds. X-Uid is the device id
		// followed directly by these digits, and X-Request-Time repeats the same string.
		String requestTime = DateUtil.getDateString(DateUtil.getSystemDateTime(), "yyyyMMddHHmmssSSS");
		String uid = deviceId + requestTime;
		ALog.i(logTag, "requestTime:" + requestTime, false);
		headerMap.put("X-Uid", uid);
		headerMap.put("X-Request-Platform", "10036000");
		
		headerMap.put("X-Request-Time", requestTime);
		String language = LanguageChangeFactory.getLanguageChangeManager().getLanguage();
		headerMap.put("X-Client-Language", language);
		headerMap.put("X-Request-AppName", "com.zalbera.webaischool");
	}


	@Override
	public void onHttpRequestError(int responseCode) {
		onFailed(responseCode, null);
	}

	@Override
	public void onResponseCodeError(int responseCode) {
		onFailed(responseCode, null);
	}

	@Override
	public void onResponseHeader(Map<String, String> headerFields) {
		ALog.i(logTag, "headerFields = " + headerFields, false);
		// Map.get returns null when the header is missing, so responseTime can be null.
		responseTime = headerFields.get("X-Bussiness-Time");
		ALog.i(logTag, "responseTime:" + responseTime, false);
	}

	@Override
	public void onResponseDataError(String responseCode, String responseMessage, M errorResult) {
		// -1 is passed when the server code is null or not numeric.
		int errorCode = -1;
		try{
			// Integer.parseInt throws NumberFormatException for null as well as for non-numeric
			// text, so both cases land in the catch.
			errorCode = Integer.parseInt(responseCode);
		}catch(NumberFormatException e){
			ALog.w(logTag, "responseCode not convert to integer,responseCode = "+responseCode);
		}
		onFailed(errorCode, responseMessage);
	}

	@Override
	public void onSuccess(M result) {
		// A null result is reported through onFailed below.
		if(result != null){
			// The time is stamped before the success check, so onSucceed receives a result that
			// already carries the header time.
			result.setResponseTime(responseTime);
		}
		// A null result or a missing ServerResult counts as failure here and reaches onFailed with
		// -1 and a null message.
		if(isServerResultSuccess(result)){
			onSucceed(result);
		}else{
			int errorCode = -1; 
			String errorMsg = null;
			if(result != null){
				ServerResult serverResult = result.getServerResult();
				if(serverResult != null){
					try{
						// For example, a result code of "1002" gives errorCode 1002, while "ok"
						// leaves it at -1. The server message is passed on in both cases.
						errorCode = Integer.valueOf(serverResult.getResultCode());
					}catch(NumberFormatException e){
						ALog.w(logTag, "resultCode not convert to integer,resultcode = "+serverResult.getResultCode());
					}
					errorMsg = serverResult.getResultMessage();
				}
			}
			onFailed(errorCode, errorMsg);
		}
	}

	abstract public void onSucceed(M result);
	abstract public void onFailed(int responseCode, String errorResultMessage);
	
	/**
	 * Success means the result has a ServerResult and its code is contained in SuccessCode. The
	 * method is protected, so subclasses can change the rule.
	 */
	protected boolean isServerResultSuccess(M result){
		if(result != null){
			ServerResult serverResult = result.getServerResult();
			if(serverResult != null){
				return SuccessCode.contain(serverResult.getResultCode());
			}
		}
		return false;
	}

	/**
	 * Left empty, so nothing from the request holder is kept by this callback.
	 */
	@Override
	public void setRequestParam(RequestParamHolder param) {
		
	}
}
