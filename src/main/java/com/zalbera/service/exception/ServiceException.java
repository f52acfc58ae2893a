/*
 * Unchecked exception carrying a numeric error code. Callers compare getErrorCode with
 * ServiceExceptionCode values, and toString shows class, code and message.
 */
package com.zalbera.service.exception;

/**
 * 服务组件的运行时异常，携带 {@link ServiceExceptionCode} 中的错误码。
 */
public class ServiceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * 错误码，未指定时为默认错误码
	 */
	private int errorCode = ServiceExceptionCode.defaultExceptionCode.getCodeValue();

	public ServiceException() {
		super();
	}

	public ServiceException(int errorCode, String detailMessage) {
		super(detailMessage);
		this.errorCode = errorCode;
	}

	public ServiceException(int errorCode, Throwable throwable) {
		super(throwable);
		this.errorCode = errorCode;
	}

	public ServiceException(int errorCode, String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return getClass().getName() + "[errorCode=" + errorCode + "]: " + getLocalizedMessage();
	}
}
