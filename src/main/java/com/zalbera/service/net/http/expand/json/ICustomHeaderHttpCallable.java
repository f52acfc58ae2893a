/*
 * Entries put here can replace the Content-Type set by DefaultJsonHttpCallable.
 */
package com.zalbera.service.net.http.expand.json;

import java.util.Map;

/**
 * 可自行添加请求头的 json 回调
 */
public interface ICustomHeaderHttpCallable<M> extends IJsonCallable<M> {

	void addHttpHeader(Map<String, String> headerMap);
}
