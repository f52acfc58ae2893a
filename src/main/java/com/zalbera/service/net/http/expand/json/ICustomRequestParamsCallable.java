/*
 * CustomRequestParamsHttpCallable forwards the holder here; DefaultJsonHttpCallable keeps that
 * same holder for its response check.
 */
package com.zalbera.service.net.http.expand.json;

import com.zalbera.service.net.http.core.entity.RequestParamHolder;

/**
 * 可自行设置请求参数（超时、请求方式等）的 json 回调
 */
public interface ICustomRequestParamsCallable<M> extends IJsonCallable<M> {

	void setRequestParam(RequestParamHolder requestParamHolder);
}
