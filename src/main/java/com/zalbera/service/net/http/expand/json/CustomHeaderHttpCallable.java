/*
 * Keeps JsonHttpCallable's folding of every failure into onFailed and forwards header setup to the
 * caller's callable. With a null callable, headers stay untouched.
 */
package com.zalbera.service.net.http.expand.json;

import java.util.Map;

/**
 * 在 JsonHttpCallable 的基础上把添加请求头交给调用方
 */
public class CustomHeaderHttpCallable<M> extends JsonHttpCallable<M> {

	private final ICustomHeaderHttpCallable<M> headerCallable;

	public CustomHeaderHttpCallable(ICustomHeaderHttpCallable<M> callable) {
		super(callable);
		this.headerCallable = callable;
	}

	@Override
	public void addHttpHeader(Map<String, String> headerMap) {
		if (headerCallable != null) {
			headerCallable.addHttpHeader(headerMap);
		}
	}
}
