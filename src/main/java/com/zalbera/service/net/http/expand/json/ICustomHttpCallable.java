/*
 * CustomHttpCallable forwards both hooks here. When DefaultJsonHttpCallable drives it, the header
 * map already holds Content-Type.
 */
package com.zalbera.service.net.http.expand.json;

import com.zalbera.service.net.http.core.entity.RequestParamHolder;

import java.util.Map;

/**
 * 既可设置请求参数又可添加请求头的 json 回调
 */
public interface ICustomHttpCallable<M> extends IJsonCallable<M> {

	void setRequestParam(RequestParamHolder requestParamHolder);

	void addHttpHeader(Map<String, String> headerMap);
}
