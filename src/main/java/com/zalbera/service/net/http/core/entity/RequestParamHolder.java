/*
 * Carries per-request overrides for the connection timeout, read timeout and request type, plus a
 * response-check flag that starts as true. The three boxed fields start as null, and
 * AbstractHttpService.execute copies a value over the service's own setting only when it is
 * non-null.
 */
package com.zalbera.service.net.http.core.entity;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class RequestParamHolder extends BaseEntity<RequestParamHolder> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Timeouts end up in HttpConnectionParams, so they are in milliseconds; zero or a negative
	 * value leaves the client default in place.
	 */
	private Integer connectionTime;
	private Integer readTime;
	private RequestType requestType;
	/**
	 * 是否校验返回参数
	 */
	private boolean checkResponseData = true;
	
	public Integer getConnectionTime() {
		return connectionTime;
	}
	public Integer getReadTime() {
		return readTime;
	}
	public RequestType getRequestType() {
		return requestType;
	}
	public boolean isCheckResponseData() {
		return checkResponseData;
	}
	public void setCheckResponseData(boolean checkResponseData) {
		this.checkResponseData = checkResponseData;
	}
	public void setConnectionTime(Integer connectionTime) {
		this.connectionTime = connectionTime;
	}
	public void setReadTime(Integer readTime) {
		this.readTime = readTime;
	}
	public void setRequestType(RequestType requestType) {
		this.requestType = requestType;
	}
	
	
	
}
