/*
 * Enumerates error kinds, each with an int code. getInstance turns a code back into its constant.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.models;

public enum ErrorCode {

	/**
	 * 客户端请求的语法错误，服务器无法理解
	 */
	requestSyntaxError(400),
	/**
	 * 请求的资源不存在或不可用
	 */
	requestURLError(404),
	/**
	 * ID校验错误
	 */
	deviceAuthorizedError(420),
	/**
	 * Token校验错误
	 */
	userAuthorizedError(421),
	/**
	 * 请求参数校验错误
	 */
	requestParamsError(422),
	/**
	 * 请求URL解析错误
	 */
	requestAnalysisError(490),
	/**
	 * 服务器错误
	 */
	serverError(500),
	/**
	 * 连接服务器失败
	 */
	requestConnectionError(430),
	/**
	 * 请求超时
	 */
	requestTimeOutError(431),
	/**
	 * 没连接网络
	 */
	netError(432),
	unZipFileError(600),
	/**
	 * 其他异常
	 */
	otherError(800),
	/**
	 * 没要用户
	 */
	noUserError(90001);

	private int value;

	ErrorCode(int value) {

		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Changes the code on the shared enum constant for the whole process, which also changes what
	 * getInstance matches.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Scans constants in declaration order and returns the first match. An unknown code such as
	 * 999 yields otherError, never null.
	 */
	public static ErrorCode getInstance(int value) {
		ErrorCode result = null;
		for (ErrorCode errorCode : ErrorCode.values()) {

			if (value == errorCode.getValue()) {
				result = errorCode;
				break;
			}
		}
		if (result == null) {
			result = otherError;
		}
		return result;
	}

}
