/*
 * connect hands the work to a ThreadUtil background thread. There doConnect closes any existing
 * connection, lets the callable set timeouts, and opens a fresh Socket registered as pendingSocket
 * so cancel can close it mid-connect. Under writeLock it then installs the socket, streams and
 * session and clears cancel. For an ISocketCallable the same thread runs dataReceived to the end
 * and closes the connection afterwards if it is still current. writeLock guards these swaps and
 * every write; the volatile fields let the getters read without locking.
 */
package com.zalbera.service.net.socket.core;

import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.socket.entity.AddressInfo;
import com.zalbera.service.net.socket.entity.SocketParameterHolder;
import com.zalbera.service.net.socket.interfaces.ISocketCallable;
import com.zalbera.service.net.socket.interfaces.ISocketConnectCallable;
import com.zalbera.service.net.socket.interfaces.ISocketSession;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;
import com.zalbera.service.utils.common.io.IOUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP socket 服务：一个实例同时只有一个连接，新连接会关闭旧连接。
 */
public class SocketServiceImpl implements ISocketService {
	private static final String TAG = SocketServiceImpl.class.getSimpleName();

	private volatile Socket socket;
	private volatile DataInputStream inputStream;
	private volatile DataOutputStream outputStream;
	private volatile ISocketSession session;
	/**
	 * True whenever no connection is live, including before the first connect, so writes are
	 * refused until one succeeds.
	 */
	private volatile boolean cancel = true;
	private final Object writeLock = new Object();
	/**
	 * Socket still connecting. cancel() clears it and a newer connect replaces it, which marks
	 * that attempt as stale.
	 */
	private volatile Socket pendingSocket;

	@Override
	public void connect(String host, int port, ISocketCallable callable) {
		startConnect(host, port, callable);
	}

	@Override
	public void connect(String host, int port, ISocketConnectCallable callable) {
		startConnect(host, port, callable);
	}

	/**
	 * Both overloads share this path; ISocketCallable is told apart later by instanceof.
	 */
	private void startConnect(final String host, final int port, final ISocketConnectCallable callable) {
		ThreadUtil.execute(new IRunnableExecuteWork() {
			@Override
			public void run() {
				doConnect(host, port, callable);
			}
		});
	}

	private void doConnect(String host, int port, ISocketConnectCallable callable) {
		// Closes the previous connection and any pending attempt first, keeping one connection per
		// instance.
		cancel();
		// Defaults of 10000 ms to connect and no read timeout apply when the callable is null or
		// leaves them unchanged.
		SocketParameterHolder holder = new SocketParameterHolder();
		if (callable != null) {
			callable.setSocketParameter(holder);
		}
		final AddressInfo addressInfo = new AddressInfo(host, port, this);
		// A new session object per attempt; its identity is compared later to tell whether this
		// connection is still current.
		ISocketSession newSession = new ISocketSession() {
			@Override
			public ISocketService getSocketService() {
				return SocketServiceImpl.this;
			}

			@Override
			public AddressInfo getAddressInfo() {
				return addressInfo;
			}
		};
		Socket s = new Socket();
		synchronized (writeLock) {
			// Registered before the blocking connect, so cancel() can close it while it waits.
			pendingSocket = s;
		}
		try {
			s.setSoTimeout(holder.getSocketTimeOut());
			s.connect(new InetSocketAddress(host, port), holder.getConnectionTimeOut());
			synchronized (writeLock) {
				// If cancel or a newer connect replaced the pending socket meanwhile, this one is
				// closed and dropped without any callback.
				if (pendingSocket != s) {
					IOUtils.closeQuietly(s);
					return;
				}
				IOUtils.closeQuietly(socket);
				socket = s;
				inputStream = new DataInputStream(s.getInputStream());
				outputStream = new DataOutputStream(s.getOutputStream());
				pendingSocket = null;
				session = newSession;
				// Cleared last and inside the lock, so writeContent never sees a connected state
				// with missing streams.
				cancel = false;
			}
		} catch (IOException e) {
			IOUtils.closeQuietly(s);
			Logger.w(TAG, "connect " + host + ":" + port + " failed: " + e.getLocalizedMessage());
			// Reported only while this attempt is still pending, so failures caused by cancel()
			// closing the socket stay silent.
			if (callable != null && pendingSocket == s) {
				callable.exceptionCaught(newSession, new SocketServiceException(
						ServiceExceptionCode.socketConnectErrorCode.getCodeValue(), e));
			}
			return;
		} catch (RuntimeException e) {
			IOUtils.closeQuietly(s);
			if (callable != null) {
				callable.exceptionCaught(newSession, new SocketServiceException(
						ServiceExceptionCode.socketConnectErrorCode.getCodeValue(), e));
			}
			return;
		}
		Logger.i(TAG, "connect " + host + ":" + port + " success.", true);
		if (callable == null) {
			return;
		}
		callable.onConnectSuccess();
		if (callable instanceof ISocketCallable) {
			// dataReceived blocks this background thread for as long as it reads.
			try {
				((ISocketCallable) callable).dataReceived(newSession, inputStream);
			} catch (SocketServiceException e) {
				// Errors after cancel come from the closed socket and are not reported.
				if (!cancel) {
					callable.exceptionCaught(newSession, e);
				}
			} catch (RuntimeException e) {
				if (!cancel) {
					callable.exceptionCaught(newSession, new SocketServiceException(
							ServiceExceptionCode.socketErrorCode.getCodeValue(), e));
				}
			} finally {
				// Closes only if this session is still current, so a newer connection installed
				// meanwhile survives.
				if (session == newSession) {
					cancel();
				}
			}
		}
	}

	@Override
	public boolean writeContent(byte[] content) {
		if (content == null) {
			return false;
		}
		synchronized (writeLock) {
			DataOutputStream out = outputStream;
			// Checked under the lock that cancel and connect use, so a write never goes to a
			// stream being swapped out.
			if (cancel || out == null) {
				Logger.w(TAG, "writeContent failed, socket is not connected.");
				return false;
			}
			try {
				out.write(content);
				out.flush();
				return true;
			} catch (IOException e) {
				Logger.w(TAG, "writeContent failed: " + e.getLocalizedMessage());
				// A failed write leaves the connection open; the caller decides what to do.
				return false;
			}
		}
	}

	@Override
	public ISocketSession getSocketSession() {
		return session;
	}

	@Override
	public DataInputStream getDataInputStream() {
		return inputStream;
	}

	@Override
	public void cancel() {
		Socket current;
		Socket pending;
		// State is cleared under the lock and the sockets are closed after it is released. Closing
		// ends any blocked read in dataReceived, whose error is then not reported because cancel
		// is already true.
		synchronized (writeLock) {
			cancel = true;
			current = socket;
			pending = pendingSocket;
			pendingSocket = null;
			socket = null;
			inputStream = null;
			outputStream = null;
			session = null;
		}
		IOUtils.closeQuietly(current);
		IOUtils.closeQuietly(pending);
	}

	@Override
	public boolean isCancel() {
		return cancel;
	}
}
