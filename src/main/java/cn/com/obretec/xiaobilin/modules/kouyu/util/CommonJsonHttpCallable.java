/*
 * Base callback for JSON HTTP requests. Before sending, it adds fixed headers, the client IP, and,
 * when a user is logged in, that user's account, token and type. It records the X-Bussiness-Time
 * response header in per-instance state that onSuccess later stamps onto the parsed body.
 * Transport errors, bad status, data errors and non-success server results all reach the
 * subclass's onFailed(int, String). A body reaches onSucceed only when isServerResultSuccess
 * accepts it.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.util;

import cn.com.obretec.xiaobilin.modules.kouyu.model.UserInfo;

import com.zalbera.aischool.service.entity.BaseResponse;
import com.zalbera.aischool.service.entity.ServerResult;
import com.zalbera.aischool.service.entity.SuccessCode;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.http.core.entity.HttpParameter;
import com.zalbera.service.net.http.core.entity.RequestParamHolder;
import com.zalbera.service.net.http.expand.json.IJsonHttpCallable;

import java.util.Map;

/**
 * 网络请求通用的回调处理
 */
public abstract class CommonJsonHttpCallable<M extends BaseResponse<M>> implements IJsonHttpCallable<M> {
	
    private static final String logTag = CommonJsonHttpCallable.class.getSimpleName();
	
	private static HttpParameter httpParameter = SingletonFactory.getInstance(HttpParameter.class);

	/**
	 * Written by onResponseHeader and read by onSuccess, so one instance should serve a single
	 * request.
	 */
	private String responseTime;
	
    public CommonJsonHttpCallable() {
    	super();
    }
    
	/**
	 * Transport and status errors pass their code with a null message; data and server-result
	 * errors pass a parsed code, or -1, with the server's message.
	 */
	public abstract void onFailed(int errorCode, String errorMessage);

	/**
	 * Called only after isServerResultSuccess accepted the body and responseTime was copied onto
	 * it.
	 */
	public abstract void onSucceed(M responseObj);
	
	/**
	 * Adds no parameters; subclasses that need request parameters override this.
	 */
	@Override
	public void setRequestParam(RequestParamHolder paramsHolder) {
	}
	
	@Override
	public void addHttpHeader(Map<String, String> headProperties) {
		Logger.i("xhp_main", "CommonJsonHttpCallable addHttpHeader", false);
		// These fixed values go on every request, whether or not anyone is logged in.
		headProperties.put("Content-Type","application/json");
		headProperties.put("X-Api-Version","V001R001C01");
		headProperties.put("X-Application-ID","391000000000");
		headProperties.put("X-Device-Type","2");
		
		Logger.i("xhp_main", "client ip" + SingletonFactory.getInstance(ApplicationServiceInfo.class).getClientIP(), false);
		headProperties.put("X-Client-IP", SingletonFactory.getInstance(ApplicationServiceInfo.class).getClientIP());

		// With no current user, the request goes out without account, token or type headers.
		if(GlobalParameterManager.getInstance().getCurrentUser() != null) {
			UserInfo userInfo = GlobalParameterManager.getInstance().getCurrentUser();
			headProperties.put("X-User-Account",userInfo.getUserAccount());
			headProperties.put("X-User-Token",userInfo.getToken());
			headProperties.put("X-User-Type",userInfo.getUserType());
		}
    }
	
	@Override
	public void onHttpRequestError(int errorCode) {
		onFailed(errorCode, null);
	}

	@Override
	public void onResponseCodeError(int errorCode) {
		onFailed(errorCode, null);
	}

	@Override
	public void onResponseHeader(Map<String, String> headerFields) {
		Logger.i(logTag, "headerFields = "+headerFields, false);
		// A missing header gives null here, which is then copied onto the body as is.
		responseTime = headerFields.get("X-Bussiness-Time");
		Logger.i(logTag,"responseTime:" + responseTime, false);
	}

	@Override
	public void onResponseDataError(String errorCode, String errorMessage, M responseObj) {
		// A null or non-numeric errorCode is reported as -1.
		int code = -1;
		try {
			code = Integer.parseInt(errorCode);
		} catch (NumberFormatException e) {
			Logger.w(logTag, "errorCode not convert to integer,errorCode = " + errorCode);
		}
		onFailed(code, errorMessage);
	}

	@Override
	public void onSuccess(M responseObj) {
		// responseTime is set by onResponseHeader, so this relies on headers arriving before the
		// body; if they never did it stays null. A null body skips this and is reported
		// through onFailed below.
		if(responseObj != null) {
			responseObj.setResponseTime(responseTime);
		}

		if(isServerResultSuccess(responseObj)) {
			onSucceed(responseObj);
		} else {
			// Defaults reported when the body or its server result is null, e.g. a null body gives
			// onFailed(-1, null).
			int resultCode = -1;
			String resultMessage = null;
			if(responseObj != null) {
				ServerResult serverResult = responseObj.getServerResult();
				if(serverResult != null) {
					try {
						// A null or non-numeric code throws NumberFormatException and keeps -1,
						// but the message below is still passed on, e.g. code "abc" with message
						// "x" gives onFailed(-1, "x").
						resultCode = Integer.valueOf(serverResult.getResultCode());
					} catch (NumberFormatException e) {
						Logger.w(logTag, "resultCode not convert to integer,resultcode = " + serverResult.getResultCode());
					}
					resultMessage = serverResult.getResultMessage();
				}
			}
			onFailed(resultCode, resultMessage);
		}
	}
	
	/**
	 * Protected so subclasses can redefine success; here it needs a non-null body and server
	 * result whose code SuccessCode.contain accepts.
	 */
	protected boolean isServerResultSuccess(M responseObj) {
		if(responseObj != null) {
			ServerResult serverResult = responseObj.getServerResult();
			if(serverResult != null) {
				return SuccessCode.contain(serverResult.getResultCode());
			}
		}
		return false;
	}
}
