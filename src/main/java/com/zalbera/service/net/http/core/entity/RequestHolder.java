/*
 * Mutable carrier for one request: target address, request object and the callback that receives
 * its outcome.
 */
package com.zalbera.service.net.http.core.entity;

import com.zalbera.service.net.http.core.callable.IHttpCallable;

/**
 * 一次请求的数据：地址、请求对象（转成 json 作为请求体）和回调
 *
 * @param <T> 请求对象类型
 */
public class RequestHolder<T> {

	private String url;
	private T requestInfo;
	private IHttpCallable httpCallable;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public T getRequestInfo() {
		return requestInfo;
	}

	public void setRequestInfo(T requestInfo) {
		this.requestInfo = requestInfo;
	}

	public IHttpCallable getHttpCallable() {
		return httpCallable;
	}

	public void setHttpCallable(IHttpCallable httpCallable) {
		this.httpCallable = httpCallable;
	}

	@Override
	public String toString() {
		// The callback is left out, so only the address and the request object are printed.
		return "RequestHolder [url=" + url + ", requestInfo=" + requestInfo + "]";
	}
}
