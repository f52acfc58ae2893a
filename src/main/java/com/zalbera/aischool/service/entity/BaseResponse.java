/*
 * Serializable base for server responses that holds a response time string and a ServerResult;
 * serverResult is protected so subclasses can read or replace it directly.
 */
package com.zalbera.aischool.service.entity;

import java.io.Serializable;

public class BaseResponse<M> implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String responseTime;
	protected ServerResult serverResult;
	
	public String getResponseTime() {
		return responseTime;
	}

	public ServerResult getServerResult() {
		return serverResult;
	}

	public void setResponseTime(String responseTime) {
		this.responseTime = responseTime;
	}

	public void setServerResult(ServerResult serverResult) {
		this.serverResult = serverResult;
	}
}
