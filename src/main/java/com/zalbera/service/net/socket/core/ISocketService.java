/*
 * One TCP connection at a time, opened in the background and reported through callbacks. Writes
 * and the stream getter work only while connected.
 */
package com.zalbera.service.net.socket.core;

import com.zalbera.service.net.socket.interfaces.ISocketCallable;
import com.zalbera.service.net.socket.interfaces.ISocketConnectCallable;
import com.zalbera.service.net.socket.interfaces.ISocketSession;

import java.io.DataInputStream;

/**
 * TCP socket 服务
 */
public interface ISocketService {

	/**
	 * 在后台线程连接；成功后调用 onConnectSuccess，再调用 dataReceived 读取数据
	 */
	void connect(String host, int port, ISocketCallable callable);

	/**
	 * 在后台线程连接，只报告连接结果，连接保持到 cancel
	 */
	void connect(String host, int port, ISocketConnectCallable callable);

	/**
	 * 写出数据；未连接或写失败时返回 false
	 */
	boolean writeContent(byte[] content);

	/**
	 * 当前连接，未连接时为 null
	 */
	ISocketSession getSocketSession();

	/**
	 * SocketServiceImpl returns null here whenever it is not connected.
	 */
	DataInputStream getDataInputStream();

	/**
	 * 关闭连接
	 */
	void cancel();

	/**
	 * 没有连接（从未连接、已取消或连接已断开）时为 true
	 */
	boolean isCancel();
}
