/*
 * Log record for one HTTP request, adding four string fields to LogInfo.
 */
package com.zalbera.service.net.http.core.entity;

import com.zalbera.service.log.LogInfo;

/**
 * http 请求日志内容
 */
public class HttpLogInfo extends LogInfo {

	/**
	 * Fixed serial version for this class.
	 */
	private static final long serialVersionUID = 1L;

	private String interfaceName;
	private String requestTime;
	private String type;
	private String requestData;

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public String getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRequestData() {
		return requestData;
	}

	public void setRequestData(String requestData) {
		this.requestData = requestData;
	}

	@Override
	public String toString() {
		// Prints recordLogTime from LogInfo between the fields declared here, in a different order
		// from their declaration. Because this is string concatenation, a null field prints as
		// "null".
		return "HttpLogInfo [interfaceName=" + interfaceName + ", type=" + type + ", requestTime=" + requestTime
				+ ", recordLogTime=" + recordLogTime + ", requestData=" + requestData + "]";
	}
}
