/*
 * Carries a service error code, such as socketConnectErrorCode or socketErrorCode, to
 * ISocketConnectCallable.exceptionCaught.
 */
package com.zalbera.service.net.socket.core;

import com.zalbera.service.exception.ServiceException;

/**
 * socket 服务异常
 */
public class SocketServiceException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public SocketServiceException(int errorCode, String detailMessage) {
		super(errorCode, detailMessage);
	}

	public SocketServiceException(int errorCode, Throwable throwable) {
		super(errorCode, throwable);
	}

	public SocketServiceException(int errorCode, String detailMessage, Throwable throwable) {
		super(errorCode, detailMessage, throwable);
	}
}
