/*
 * Adapts IJsonHttpCallable to the two-method IJsonCallable. The request-stage hooks are no-ops, so
 * subclasses override only those they need. The four outcomes become onSuccess or onFailed, and a
 * null callable silently drops them all.
 */
package com.zalbera.service.net.http.expand.json;

import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.net.http.core.entity.RequestParamHolder;

import java.util.Map;

/**
 * 把 IJsonCallable 适配成 IJsonHttpCallable：各种失败都转成 onFailed
 */
public class JsonHttpCallable<M> implements IJsonHttpCallable<M> {

	private final IJsonCallable<M> callable;

	public JsonHttpCallable(IJsonCallable<M> callable) {
		this.callable = callable;
	}

	/**
	 * Leaves the holder at its defaults unless a subclass overrides this.
	 */
	@Override
	public void setRequestParam(RequestParamHolder requestParamHolder) {
	}

	@Override
	public void addHttpHeader(Map<String, String> headerMap) {
	}

	@Override
	public void onResponseHeader(Map<String, String> headerMap) {
	}

	@Override
	public void onSuccess(M response) {
		if (callable != null) {
			callable.onSuccess(response);
		}
	}

	@Override
	public void onHttpRequestError(int errorCode) {
		if (callable != null) {
			// The error code passes through unchanged with a fixed message.
			callable.onFailed(errorCode, "http request error.");
		}
	}

	@Override
	public void onResponseCodeError(int responseCode) {
		if (callable != null) {
			// A 404 status becomes onFailed(404, "http response code 404"), so HTTP statuses share
			// errorCode with service codes.
			callable.onFailed(responseCode, "http response code " + responseCode);
		}
	}

	@Override
	public void onResponseDataError(String responseCode, String responseMessage, M errorResult) {
		if (callable != null) {
			int code;
			try {
				// DefaultJsonHttpCallable always sends String.valueOf of an int, which parses
				// back. Any other text falls back to jsonParseExceptionCode, and errorResult is
				// dropped.
				code = Integer.parseInt(responseCode);
			} catch (NumberFormatException e) {
				code = ServiceExceptionCode.jsonParseExceptionCode.getCodeValue();
			}
			callable.onFailed(code, responseMessage);
		}
	}

	/**
	 * Lets subclasses reach the wrapped callable.
	 */
	protected IJsonCallable<M> getCallable() {
		return callable;
	}
}
