/*
 * Per-request callback for the core HTTP layer. Before sending, it supplies request parameters and
 * headers. When the response arrives, it receives the response headers and then one outcome: a
 * decoded entity, a bare status code, or an HttpException. The setters give it the service that
 * runs it and the cancel and pause controls.
 */
package com.zalbera.service.net.http.core.callable;

import com.zalbera.service.download.interfaces.ICancelCallable;
import com.zalbera.service.download.interfaces.IPauseCallable;
import com.zalbera.service.net.http.core.HttpException;
import com.zalbera.service.net.http.core.entity.RequestParamHolder;
import com.zalbera.service.net.http.core.service.IHttpService;

import org.apache.http.HttpEntity;

import java.util.Map;

/**
 * http 请求回调：HttpTask/AbstractHttpService 在请求的各个阶段调用
 */
public interface IHttpCallable {

	/**
	 * 请求前设置本次请求的参数（超时、请求方式等）
	 */
	void setRequestParam(RequestParamHolder paramHolder);

	/**
	 * 请求前添加请求头
	 */
	void addHttpHeader(Map<String, String> headerMap);

	boolean filterResponseData(Long code);

	/**
	 * DefaultJsonHttpCallable passes this map straight on to its IJsonHttpCallable.
	 */
	void onResponseHeader(Map<String, String> headerMap);

	/**
	 * 响应码为 200 或 206 且有响应体时调用
	 */
	void onSuccess(HttpEntity entity, int responseCode);

	/**
	 * 其它响应码
	 */
	void onHttpResponseError(int responseCode);

	/**
	 * 请求失败（网络、超时、取消、暂停等），错误码见 ServiceExceptionCode
	 */
	void onHttpError(HttpException e);

	void onTaskWait();

	void onTaskStart();

	void setHttpService(IHttpService httpService);

	void setCancelCallable(ICancelCallable callable);

	void setPauseCallable(IPauseCallable callable);
}
