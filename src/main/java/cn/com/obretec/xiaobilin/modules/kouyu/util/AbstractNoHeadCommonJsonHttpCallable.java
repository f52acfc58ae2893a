/*
 * Works as the same callback adapter as AbstractCommonJsonHttpCallable: onSucceed for a
 * SuccessCode result and onFailed(code, message) otherwise. Its request headers carry only the
 * content type, API version and application id. No device type, client IP, user account or token
 * is sent. The response time from X-Bussiness-Time is likewise held on the instance between
 * onResponseHeader and onSuccess.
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

public abstract class AbstractNoHeadCommonJsonHttpCallable<M extends BaseResponse<M>>
		implements IJsonHttpCallable<M> {

	private static HttpParameter httpParameter = SingletonFactory
			.getInstance(HttpParameter.class);

	private static final String logTag = AbstractNoHeadCommonJsonHttpCallable.class
			.getSimpleName();

	/**
	 * Set by onResponseHeader and copied onto the response in onSuccess; null when the header is
	 * missing.
	 */
	private String responseTime;// 服务器请求处理完成的时间

	public abstract void onFailed(int errorCode, String errorMessage);

	public abstract void onSucceed(M baseResponse);

	@Override
	public void addHttpHeader(Map<String, String> pairs) {
		Logger.i(AppConstants.LOGTAG,
				"AbstractNoHeadCommonJsonHttpCallable addHttpHeader", false);
		pairs.put("Content-Type",
				"application/json");
		pairs.put("X-Api-Version",
				AppConstants.X_API_VERSION);
		pairs.put("X-Application-ID",
				AppConstants.APPLICATION_ID);
	}

	/**
	 * 判断服务器返回的ServerResult是否是正常成功
	 * */
	protected boolean isServerResultSuccess(M baseResponse) {
		if (baseResponse != null) {
			ServerResult serverResult = baseResponse.getServerResult();
			if (serverResult != null) {
				return SuccessCode.contain(serverResult.getResultCode());
			}
		}

		return false;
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
		Logger.i(logTag, "headerFields = " + headerFields, false);
		responseTime = headerFields.get("X-Bussiness-Time");
		Logger.i(logTag, "responseTime:" + responseTime, false);
		
	}

	@Override
	public void onResponseDataError(String errorCode, String errorMessage,
			M baseResponse) {

		// Error codes that are null or not numeric fall back to -1; the message is passed through
		// unchanged.
		int code = -1;
		try {
			code = Integer.parseInt(errorCode);
		} catch (NumberFormatException exception) {
			Logger.w(logTag, "errorCode not convert to integer,errorCode = " + errorCode);
		}
		onFailed(code, errorMessage);
	}

	@Override
	public void onSuccess(M baseResponse) {

		// A null response skips the stamp, then fails the success check and ends in onFailed(-1,
		// null).
		if (baseResponse != null) {
			baseResponse.setResponseTime(responseTime);
		}
		if (isServerResultSuccess(baseResponse)) {
			onSucceed(baseResponse);
		} else {

			int resultCode = -1;
			String resultMessage = null;

			if (baseResponse != null) {

				ServerResult serverResult = baseResponse.getServerResult();
				if (serverResult != null) {

					try {
						// Integer.valueOf throws NumberFormatException for null as well as for
						// text like "ok". Both leave resultCode at -1, and the message is still
						// read.
						resultCode = Integer
								.valueOf(serverResult.getResultCode());
					} catch (NumberFormatException exception) {
						Logger.w(
								logTag,
								"resultCode not convert to integer,resultcode = "
										+ serverResult.getResultCode());
					}
					resultMessage = serverResult.getResultMessage();
				}
			}

			onFailed(resultCode, resultMessage);
		}
	}

	@Override
	public void setRequestParam(RequestParamHolder paramsHolder) {
	}
}
