/*
 * Forwards only the parameter hook to the caller's callable. Headers keep JsonHttpCallable's no-op
 * and failures still fold into onFailed.
 */
package com.zalbera.service.net.http.expand.json;

import com.zalbera.service.net.http.core.entity.RequestParamHolder;

/**
 * 在 JsonHttpCallable 的基础上把设置请求参数交给调用方
 */
public class CustomRequestParamsHttpCallable<M> extends JsonHttpCallable<M> {

	private final ICustomRequestParamsCallable<M> paramsCallable;

	public CustomRequestParamsHttpCallable(ICustomRequestParamsCallable<M> callable) {
		super(callable);
		this.paramsCallable = callable;
	}

	@Override
	public void setRequestParam(RequestParamHolder requestParamHolder) {
		if (paramsCallable != null) {
			paramsCallable.setRequestParam(requestParamHolder);
		}
	}
}
