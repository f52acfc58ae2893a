/*
 * One HTTP request and its controls. Setters hold the address, method, raw body bytes, headers and
 * timeouts. The handle and filter hooks route each outcome to the IHttpCallable given through
 * setHttpCallable. cancel, pause and abortRequest stop a running execute. Timeouts are set as int
 * but read back as Integer.
 */
package com.zalbera.service.net.http.core.service;

import com.zalbera.service.net.http.core.HttpException;
import com.zalbera.service.net.http.core.callable.IHttpCallable;
import com.zalbera.service.net.http.core.entity.RequestParamHolder;
import com.zalbera.service.net.http.core.entity.RequestType;

import org.apache.http.HttpEntity;

import java.util.Map;

/**
 * 执行一次 http 请求的服务
 */
public interface IHttpService {

	void execute();

	void abortRequest();

	void addHttpHeader(String key, String value);

	Map<String, String> getHttpHeaderMap();

	boolean cancel();

	boolean isCancel();

	boolean pause();

	boolean isPause();

	void handleException(HttpException e);

	void handleResponseCode(int responseCode);

	boolean filterResponseData(HttpEntity httpEntity, Long contentLength);

	RequestParamHolder getRequestParamSetHolder();

	String getUrl();

	void setUrl(String url);

	RequestType getRequestType();

	void setRequestType(RequestType requestType);

	void setRequestData(byte[] data);

	void setHttpCallable(IHttpCallable callable);

	Integer getConnectionTimeout();

	void setConnectionTimeout(int connectionTimeout);

	Integer getReadTimeout();

	void setReadTimeout(int readTimeout);
}
