/*
 * errorCode is either a service code or an HTTP status, as mapped by JsonHttpCallable.
 */
package com.zalbera.service.net.http.expand.json;

/**
 * 简单 json 回调：成功时给出解析后的对象，失败时给出错误码和描述
 *
 * @param <M> 响应对象类型
 */
public interface IJsonCallable<M> {

	void onSuccess(M response);

	void onFailed(int errorCode, String errorMsg);
}
