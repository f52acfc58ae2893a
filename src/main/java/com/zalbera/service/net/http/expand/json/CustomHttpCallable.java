/*
 * Forwards both request-stage hooks, parameters and headers, to the caller's callable. Every
 * outcome still folds into onFailed as in JsonHttpCallable.
 */
package com.zalbera.service.net.http.expand.json;

import com.zalbera.service.net.http.core.entity.RequestParamHolder;

import java.util.Map;

/**
 * 在 JsonHttpCallable 的基础上把设置请求参数和添加请求头交给调用方
 */
public class CustomHttpCallable<M> extends JsonHttpCallable<M> {

	/**
	 * Typed as ICustomHttpCallable so the two extra hooks stay reachable, since the parent only
	 * keeps the IJsonCallable view.
	 */
	private final ICustomHttpCallable<M> customCallable;

	public CustomHttpCallable(ICustomHttpCallable<M> callable) {
		super(callable);
		this.customCallable = callable;
	}

	@Override
	public void setRequestParam(RequestParamHolder requestParamHolder) {
		if (customCallable != null) {
			customCallable.setRequestParam(requestParamHolder);
		}
	}

	@Override
	public void addHttpHeader(Map<String, String> headerMap) {
		if (customCallable != null) {
			customCallable.addHttpHeader(headerMap);
		}
	}
}
