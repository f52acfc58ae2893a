/*
 * Serializable holder of a response's result code and message; SuccessCode.contain judges success
 * from the code.
 */
package com.zalbera.aischool.service.entity;

import java.io.Serializable;

/**
 * 接口响应中的处理结果：结果码（见 SuccessCode）和结果描述
 */
public class ServerResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The code is kept as a string; SuccessCode.contain trims it before comparing.
	 */
	private String resultCode;
	private String resultMessage;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	@Override
	public String toString() {
		return "ServerResult [resultCode=" + resultCode + ", resultMessage=" + resultMessage + "]";
	}
}
