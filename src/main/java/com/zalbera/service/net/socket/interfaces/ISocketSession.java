package com.zalbera.service.net.socket.interfaces;

import com.zalbera.service.net.socket.core.ISocketService;
import com.zalbera.service.net.socket.entity.AddressInfo;

/**
 * 一次 socket 连接
 */
public interface ISocketSession {

	/**
	 * 连接所属的服务
	 */
	ISocketService getSocketService();

	/**
	 * 连接的地址
	 */
	AddressInfo getAddressInfo();
}
