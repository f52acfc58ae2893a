/*
 * Lists the result codes that mean success; contain tests a received code against all of them.
 */
package com.zalbera.aischool.service.entity;

/**
 * 表示成功的接口结果码
 */
public enum SuccessCode {
	success("000000");

	private final String code;

	SuccessCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * resultCode 是成功码时返回 true
	 */
	public static boolean contain(String resultCode) {
		if (resultCode == null) {
			return false;
		}
		for (SuccessCode successCode : values()) {
			// Whitespace around the received code is ignored, and a null code is never a success.
			if (successCode.code.equals(resultCode.trim())) {
				return true;
			}
		}
		return false;
	}
}
