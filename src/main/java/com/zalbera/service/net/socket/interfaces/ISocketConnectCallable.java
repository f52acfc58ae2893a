/*
 * SocketServiceImpl calls setSocketParameter first, then onConnectSuccess or exceptionCaught, all
 * on its connect thread.
 */
package com.zalbera.service.net.socket.interfaces;

import com.zalbera.service.net.socket.core.SocketServiceException;
import com.zalbera.service.net.socket.entity.SocketParameterHolder;

/**
 * 连接回调（只关心连接，不读数据）
 */
public interface ISocketConnectCallable {

	/**
	 * 连接前设置参数
	 */
	void setSocketParameter(SocketParameterHolder holder);

	/**
	 * Called after the connection is installed, so writeContent already works here.
	 */
	void onConnectSuccess();

	/**
	 * 连接失败（socketConnectErrorCode）或读写出错
	 */
	void exceptionCaught(ISocketSession session, SocketServiceException ex);
}
