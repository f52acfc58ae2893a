/*
 * Base callback for JSON HTTP requests that sends only the content-type, API-version and
 * application-ID headers, with no client IP, device type or user credentials. Otherwise it behaves
 * like the user-aware variant. The X-Bussiness-Time header is kept per instance and stamped onto
 * the body in onSuccess. Every error path ends in the subclass's onFailed, and only bodies whose
 * server result code SuccessCode.contain accepts reach onSucceed.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.util;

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
public abstract class NoHeadCommonJsonHttpCallable<M extends BaseResponse<M>> implements IJsonHttpCallable<M> {
	
    private static final String logTag = NoHeadCommonJsonHttpCallable.class.getSimpleName();
	
	private static HttpParameter httpParameter = SingletonFactory.getInstance(HttpParameter.class);

	/**
	 * Set from the response header and copied onto the body in onSuccess; one instance should
	 * serve one request.
	 */
	private String responseTime;
	
    public NoHeadCommonJsonHttpCallable() {
    	super();
    }
    
	/**
	 * Error callbacks pass null as the message; data and server-result failures pass -1 when the
	 * code is null or not numeric.
	 */
	public abstract void onFailed(int errorCode, String errorMessage);

	public abstract void onSucceed(M responseObj);
	
	@Override
	public void setRequestParam(RequestParamHolder paramsHolder) {
	}
	
	/**
	 * Suits calls made before login, since no account or token headers are added.
	 */
	@Override
	public void addHttpHeader(Map<String, String> headProperties) {
		Logger.i("xhp_main", "NoHeadCommonJsonHttpCallable addHttpHeader", false);
		headProperties.put("Content-Type","application/json");
		headProperties.put("X-Api-Version","V001R001C01");
		headProperties.put("X-Application-ID","391000000000");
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
		// Null when the server omits the header.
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
		// A null body is reported as a failure below.
		// responseTime stays null if no header callback came first.
		if(responseObj != null) {
			responseObj.setResponseTime(responseTime);
		}

		if(isServerResultSuccess(responseObj)) {
			onSucceed(responseObj);
		} else {
			// E.g. a body whose result code is "abc" logs a warning and reports onFailed(-1, its
			// message).
			int resultCode = -1;
			String resultMessage = null;
			if(responseObj != null) {
				ServerResult serverResult = responseObj.getServerResult();
				if(serverResult != null) {
					try {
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
	 * Fails on a null body or a null server result; subclasses may override to change what counts
	 * as success.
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
