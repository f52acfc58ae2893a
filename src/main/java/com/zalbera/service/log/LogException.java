package com.zalbera.service.log;

import com.zalbera.service.exception.ServiceException;

/**
 * 日志组件异常
 */
public class LogException extends ServiceException {

    private static final long serialVersionUID = 1L;

    public LogException() {
	}

	/**
	 * @param code
	 * @param detailMessage
	 */
	public LogException(int code, String detailMessage) {
		super(code, detailMessage);
	}

	/**
	 * @param code
	 * @param throwable
	 */
	public LogException(int code, Throwable throwable) {
		super(code, throwable);
	}

	/**
	 * @param code
	 * @param detailMessage
	 * @param throwable
	 */
	public LogException(int code, String detailMessage, Throwable throwable) {
		super(code, detailMessage, throwable);
	}
}
