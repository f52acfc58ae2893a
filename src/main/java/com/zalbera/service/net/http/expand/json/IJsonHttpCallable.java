/*
 * DefaultJsonHttpCallable calls the first two methods before sending and the rest as the response
 * comes in. onResponseDataError carries its code as a string, and the partly valid result is
 * present only when a required field was null. JsonHttpCallable adapts this interface down to
 * IJsonCallable.
 */
package com.zalbera.service.net.http.expand.json;

import com.zalbera.service.net.http.core.entity.RequestParamHolder;

import java.util.Map;

/**
 * 完整的 json 请求回调，由 DefaultJsonHttpCallable 调用
 *
 * @param <M> 响应对象类型
 */
public interface IJsonHttpCallable<M> {

	void setRequestParam(RequestParamHolder requestParamHolder);

	void addHttpHeader(Map<String, String> headerMap);

	void onResponseHeader(Map<String, String> headerMap);

	/**
	 * 响应解析成功
	 */
	void onSuccess(M response);

	/**
	 * 请求失败（网络、超时、取消等），错误码见 ServiceExceptionCode
	 */
	void onHttpRequestError(int errorCode);

	/**
	 * 响应码不是 200/206
	 */
	void onResponseCodeError(int responseCode);

	/**
	 * 响应体不能解析，或缺少 @FieldValueNotNull 标记的字段；responseCode 为数字字符串
	 */
	void onResponseDataError(String responseCode, String responseMessage, M errorResult);
}
