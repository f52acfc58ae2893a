package com.zalbera.service.net.http.core;

import com.zalbera.service.exception.ServiceException;

/**
 * http 异常
 * 
 */
public class HttpException extends ServiceException {

	/**
	 * Fixed serialization version for this exception type.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 构造函数
	 */
	public HttpException() {
		// No code, message or cause is given, so everything falls back to ServiceException's
		// defaults.
		super();
	}

	/**
	 * 构造函数 *
	 * 
	 * @param code
	 *            状态码
	 * @param message
	 *            错误描述
	 * @param e
	 *            底层的错误
	 */
	public HttpException(int code, String message, Throwable e) {
		// The code is meant to be a value from ServiceExceptionCode, so that callbacks can tell
		// cancel, pause and other errors apart.
		super(code, message, e);
	}

	/**
	 * 构造函数 *
	 * 
	 * @param code
	 *            状态码
	 * @param message
	 *            错误描述
	 */

	public HttpException(int code, String message) {
		super(code, message);
	}

	/**
	 * 构造函数 *
	 * 
	 * @param code
	 *            状态码
	 * @param e
	 *            底层的错误
	 */

	public HttpException(int code, Throwable e) {
		super(code, e);
	}

}
