/*
 * Serializable request body that pairs a user id with the device identifier to record.
 */
package com.zalbera.aischool.service.xmpp.vo;

import java.io.Serializable;

/**
 * 保存用户登录设备的请求
 */
public class XmppSaveMacReq implements Serializable {
	private static final long serialVersionUID = 1L;

	public String userId;

	/**
	 * 设备标识
	 */
	public String mac;
}
