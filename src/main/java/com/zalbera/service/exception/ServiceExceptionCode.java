/*
 * Error codes grouped by thousands: 1xxx general and task errors, 2xxx database, 3xxx HTTP, 4xxx
 * download, 5xxx socket. Codes cross API boundaries as plain ints through getCodeValue and come
 * back through getExceptionCode.
 */
package com.zalbera.service.exception;

/**
 * 服务组件的错误码
 */
public enum ServiceExceptionCode {
	defaultExceptionCode(-1),
	objectNullCode(1001),
	methodParameterIsNull(1002),
	methodParameterIllegal(1003),
	paramsErrorCode(1004),
	ioExceptionCode(1005),
	unsupportedEncodingCode(1006),
	jsonParseExceptionCode(1007),
	initFileCode(1008),
	sdCardStatusErrorCode(1009),
	/**
	 * The download loop throws these two codes to stop a cancelled or paused transfer, and
	 * onHttpError tells them apart by value.
	 */
	taskCancelCode(1010),
	taskPauseCode(1011),

	databaseNullCode(2001),
	databaeseIsCloseCode(2002),

	httpDefaultErrorCode(3001),
	urlExceptionCode(3002),
	httpObjectNullCode(3003),
	connectionPoolTimeoutCode(3004),
	connectTimeout(3005),
	socketTimeout(3006),
	clientProtocolCode(3007),
	httpHttpHostConnectExceptionCode(3008),
	socketExceptionCode(3009),
	httpIOExceptionCode(3010),
	fileUploadFailedCode(3011),

	fileIsDownloadingCode(4001),
	sameDownloadFilePathCode(4002),

	socketErrorCode(5001),
	socketConnectErrorCode(5002),
	socketDataAnalyzeErrorCode(5003);

	private final int codeValue;

	ServiceExceptionCode(int codeValue) {
		this.codeValue = codeValue;
	}

	public int getCodeValue() {
		return codeValue;
	}

	/**
	 * 根据错误码查找枚举，找不到时返回 defaultExceptionCode
	 */
	public static ServiceExceptionCode getExceptionCode(int codeValue) {
		for (ServiceExceptionCode code : values()) {
			if (code.codeValue == codeValue) {
				return code;
			}
		}
		// An unknown code gives defaultExceptionCode, so the lookup never returns null.
		return defaultExceptionCode;
	}
}
