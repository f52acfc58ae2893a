/*
 * The callable fills this before each connect. doConnect passes socketTimeOut to setSoTimeout and
 * connectionTimeOut to Socket.connect.
 */
package com.zalbera.service.net.socket.entity;

/**
 * 连接参数（毫秒）：连接超时和读超时，读超时为 0 表示一直阻塞
 */
public class SocketParameterHolder {

	/**
	 * 10 * 1000 = 10000 ms.
	 */
	private int connectionTimeOut = 10 * 1000;
	private int socketTimeOut = 0;

	public int getConnectionTimeOut() {
		return connectionTimeOut;
	}

	public void setConnectionTimeOut(int connectionTimeOut) {
		this.connectionTimeOut = connectionTimeOut;
	}

	public int getSocketTimeOut() {
		return socketTimeOut;
	}

	public void setSocketTimeOut(int socketTimeOut) {
		this.socketTimeOut = socketTimeOut;
	}
}
