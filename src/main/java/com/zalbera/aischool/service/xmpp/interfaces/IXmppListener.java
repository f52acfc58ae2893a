/*
 * Implemented by the caller of an XMPP manager. It supplies the values needed to fetch
 * configuration and log in, and it receives message bodies and three separate presence outcomes.
 */
package com.zalbera.aischool.service.xmpp.interfaces;

import java.util.Map;

/**
 * XmppManager 的调用方：提供登录所需的信息并接收消息和状态
 */
public interface IXmppListener {

	/**
	 * 平台地址（如 http://host:port），用于取 xmpp 配置
	 */
	String getPlatformIP();

	String getDeviceId();

	String getXmppUserId();

	/**
	 * 网络类型："0" 内网，"1" 外网
	 */
	String getConnectNetType();

	/**
	 * 给取 xmpp 配置的请求添加请求头
	 */
	void addHttpHeader(Map<String, String> headerMap);

	/**
	 * 收到消息内容
	 */
	void onReceivePacket(String packetBody);

	/**
	 * 用户已在另一台设备在线
	 */
	void onGetMessageIdEquals_100();

	/**
	 * 用户不在线
	 */
	void onGetMessageIdEquals_101();

	/**
	 * 连接因冲突被服务器关闭
	 */
	void onGetMessageIdEquals_102();
}
