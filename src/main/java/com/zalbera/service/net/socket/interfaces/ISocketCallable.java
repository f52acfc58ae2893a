package com.zalbera.service.net.socket.interfaces;

import java.io.DataInputStream;

/**
 * 连接并读取数据的回调
 */
public interface ISocketCallable extends ISocketConnectCallable {

	/**
	 * 连接成功后在连接线程中调用，可在其中循环读取数据；返回或抛出异常后连接关闭
	 */
	void dataReceived(ISocketSession session, DataInputStream inputStream);
}
