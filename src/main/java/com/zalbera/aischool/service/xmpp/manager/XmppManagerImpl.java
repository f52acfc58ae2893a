/*
 * Keeps a device logged in to an XMPP server and passes incoming message bodies to an
 * IXmppListener. start runs a worker thread that waits for the device id and user id from the
 * listener, then fetches LAN and WAN server details over HTTP. After that it starts a looper
 * thread whose XmppHandler drives the rest of the work. That handler cycles between asking the
 * server's HTTP online endpoint whether this user may log in, connecting with Smack, and polling
 * status every 5 seconds. retryCount and currentXmppConectionInfo are shared across these steps
 * and decide when to switch between the LAN and WAN endpoints.
 */
package com.zalbera.aischool.service.xmpp.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalbera.aischool.service.entity.DefaultReseponse;
import com.zalbera.aischool.service.xmpp.interfaces.IXmppListener;
import com.zalbera.aischool.service.xmpp.interfaces.IXmppManager;
import com.zalbera.aischool.service.xmpp.vo.XmppConectionInfo;
import com.zalbera.aischool.service.xmpp.vo.XmppInfo;
import com.zalbera.aischool.service.xmpp.vo.XmppOnlineReq;
import com.zalbera.aischool.service.xmpp.vo.XmppOnlineResult;
import com.zalbera.aischool.service.xmpp.vo.XmppReceiptInfo;
import com.zalbera.aischool.service.xmpp.vo.XmppSaveMacReq;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.http.HttpUtil;
import com.zalbera.service.net.http.expand.json.ICustomHeaderHttpCallable;
import com.zalbera.service.net.http.expand.json.IJsonCallable;
import com.zalbera.service.utils.date.DateUtil;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class XmppManagerImpl implements IXmppManager {
	private static final String TAG = XmppManagerImpl.class.getSimpleName();
	
	/**
	 * Recomputed only by checkPadOnlineStatus. It is true only when the connection is logged in
	 * and a packet arrived within the last two minutes.
	 */
	private boolean isOnline = false;
	private Context context;
	private final long lastSendTime = System.currentTimeMillis();
	/**
	 * Updated on every incoming message and after each successful login; checkPadOnlineStatus
	 * treats more than 120000 ms of silence as offline.
	 */
	private long lastReveiveTime = System.currentTimeMillis();
	private IXmppListener iXmppListener;
	private XmppInfo xmppInfo;
	private XmppReceiptInfo xmppReceiptInfo;
	/**
	 * Incremented once per online check and reset to 0 on a successful connect or an endpoint
	 * switch; getCurrentXmppConectionInfo compares it against 5 or 1.
	 */
	private int retryCount = 0;
	private XMPPConnection xmppConnection;
	private String xmppUser;
	private String xmppPassword;
	private String deviceId;
	/**
	 * Holds at most 100 recent packet ids for duplicate suppression; the oldest is removed first.
	 */
	private List<String> packetIdList;
	private XmppHandler xmppHandler;
	private Thread xmppThread;
	private Thread xmppConnectThread;
	private XmppConectionInfo lanXmppConectionInfo;
	private XmppConectionInfo wanXmppConectionInfo;
	/**
	 * Compared by reference with the LAN and WAN objects, so it is always one of them or null.
	 */
	private XmppConectionInfo currentXmppConectionInfo;

	/**
	 * 接收消息的 listener
	 */
	private final PacketListener receiveMessageListener = new PacketListener() {
		
		@Override
		public void processPacket(Packet packet) {
			// Any message, even a duplicate, refreshes the receive time that stops
			// checkPadOnlineStatus from marking the connection stale.
			lastReveiveTime = System.currentTimeMillis();
			// The cast holds because this listener is registered only with a PacketTypeFilter for
			// Message.
			String packetId = ((Message) packet).getPacketID();
			String packetBody = ((Message) packet).getBody();

			Logger.i(TAG, "gaby xmppInfo receive message time:" + DateUtil.getSystemDateTimeString() + ", packetBody:" + packetBody, true);
			// A receipt goes to the HTTP receipt endpoint for every message that has an id and a
			// body, before duplicate filtering, so resent messages are acknowledged again.
			// Messages lacking either are ignored entirely.
			if(packetId != null && !"".equals(packetId) && packetBody != null){
				xmppReceiptInfo = new XmppReceiptInfo();
				xmppReceiptInfo.setMessageId(packetId);
				xmppReceiptInfo.setMessageReceiptDate(DateUtil.getSystemDateTimeString());
				sendXmppReceipt(xmppReceiptInfo);
			} else {
				return;
			}
			
			// Delivers only ids not seen among the last 100, and never a body equal to "self".
			// Example: with 100 ids stored, adding the 101st drops the oldest.
			if(packetIdList != null && !packetIdList.contains(packetId) && !packetBody.equals("self")) {
				packetIdList.add(packetId);
				while(packetIdList.size() > 100){
					packetIdList.remove(0);
				}
				
				if(iXmppListener != null){
					iXmppListener.onReceivePacket(packetBody);
				} else{
					Logger.e(TAG, "xmpp processMessageHandler is null , process packet Failed!");
				}
				Logger.i(TAG, "xmpp receiveMessageListener processPacket: packetId =" + packetId + ",/n packetBody=" + packetBody, true);
			}
		}
	};
	
	 /**
     * 连接状态的 listener
     */
    private final ConnectionListener connectionListener= new ConnectionListener() {
		
		@Override
		public void reconnectionSuccessful() {
			Logger.e(TAG, "xmpp connectionListener reconnectionSuccessful! ");
		}
		
		@Override
		public void reconnectionFailed(Exception e) {
			Logger.e(TAG, "xmpp connectionListener reconnectionFailed! ");
		}
		
		@Override
		public void reconnectingIn(int seconds) {
			Logger.e(TAG, "xmpp connectionListener reconnectingIn! ");
		}
		
		@Override
		public void connectionClosedOnError(Exception e) {
			Logger.e(TAG, "xmpp connectionClosedOnError! ");
			// Only a stream error with code "conflict" ends the session. The listener is told
			// through onGetMessageIdEquals_102, and stop tears down the looper and the connection,
			// so no further online checks run.
			if (e instanceof XMPPException) {
			XMPPException xe = (XMPPException) e;
                if(xe.getStreamError() != null){
                	Logger.e(TAG, "xmpp connectionClosedOnError-->xmppException.getStreamError()!=null!,errCode="+xe.getStreamError().getCode());
                	if("conflict".equals(xe.getStreamError().getCode())) {
    	                if (iXmppListener != null) {
    	                	iXmppListener.onGetMessageIdEquals_102();
    	                }
    	                stop();
                	}
                }
			}
			
			Logger.e(TAG, "xmpp connectionListener connectionClosedOnError! ");
		}
		
		@Override
		public void connectionClosed() {
			Logger.e(TAG, "xmpp connectionListener connectionClosed! ");
		}
	};
	
	/**
	 * Holds the manager weakly so that delayed messages queued on the looper do not keep it
	 * reachable; messages that arrive after it is collected are dropped.
	 */
	private static class XmppHandler extends Handler {
		public static final int CONNECT_NORMAL = 0;
		public static final int CHECK_ONLINE = 1;
		private final WeakReference<XmppManagerImpl> weakReference;

		public XmppHandler(XmppManagerImpl xmppManagerImpl) 
		{
			weakReference = new WeakReference<XmppManagerImpl>(xmppManagerImpl);
		}
		
		@Override
		public void handleMessage(android.os.Message msg) 
		{
			XmppManagerImpl xmppManagerImpl = weakReference.get();
			if (xmppManagerImpl == null) {
				return;
			}
			switch (msg.what) {
				// After every connect attempt, successful or not, a status check is queued 5
				// seconds later, which keeps the polling loop alive.
				case CONNECT_NORMAL:
					xmppManagerImpl.normalConnect();
					sendEmptyMessageDelayed(CHECK_ONLINE, 5000); 
					break;
				case CHECK_ONLINE:
					// While online, the check reschedules itself every 5 seconds. Once offline, it
					// hands over to checkOnline, which decides whether to reconnect, and it stops
					// rescheduling until a later CONNECT_NORMAL.
					xmppManagerImpl.checkPadOnlineStatus();
					if (!xmppManagerImpl.isOnline) {
						xmppManagerImpl.checkOnline();
					} else {
						sendEmptyMessageDelayed(CHECK_ONLINE, 5000);
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * The worker thread is only built here and start launches it. A Thread can start only once, so
	 * a second start call throws, and start catches that.
	 */
	public XmppManagerImpl() {
		xmppThread = new Thread() {
			@Override
			public void run() {
				loadInitInfo();
				loadXmppInfo();
			}
		};
	}

	/**
	 * 切换到另一组连接信息(内网/外网)
	 */
	private XmppConectionInfo changeConnectInfo() {
		// Switching endpoints restarts the retry budget. Example: on WAN it returns LAN; on LAN it
		// returns WAN if one is known and otherwise stays on LAN; with no current endpoint it
		// picks LAN.
		retryCount = 0;

		if (currentXmppConectionInfo == wanXmppConectionInfo) {
			return lanXmppConectionInfo;
		} else if (currentXmppConectionInfo == lanXmppConectionInfo 
				&& wanXmppConectionInfo != null) {
			return wanXmppConectionInfo;
		} else {
			return lanXmppConectionInfo;
		}
	}

	private void checkOnline() {
		// The endpoint for this attempt is chosen before the attempt is counted, so the limits in
		// getCurrentXmppConectionInfo see only earlier attempts.
		currentXmppConectionInfo = getCurrentXmppConectionInfo();
		// No endpoint yet, for example when processXmppInfo got no data: the method waits 5
		// seconds on this thread and tries again.
		if (currentXmppConectionInfo == null) {
			sleep(5000);
			checkOnline();
			return;
		}
		retryCount ++;
		Logger.i(TAG, "gaby xmpp " + currentXmppConectionInfo, true);
		XmppOnlineReq xmppOnlineReq = new XmppOnlineReq();
		// Asks the server's online endpoint about this one user; the reply maps user ids to a
		// status integer and to a device id.
		xmppOnlineReq.userIdList.add(xmppUser);
		HttpUtil.sendRequest(xmppOnlineReq, currentXmppConectionInfo.getXmppUrl() + "online",
				XmppOnlineResult.class,
				new IJsonCallable<XmppOnlineResult>() {
					@Override
					public void onSuccess(XmppOnlineResult xmppOnlineResult) {
						if(xmppOnlineResult != null && xmppOnlineResult.getUserMap() != null && xmppOnlineResult.getMacMap() != null){
							Integer isOnlineInt = xmppOnlineResult.getUserMap().get(xmppUser);
							String serverDeviceId = xmppOnlineResult.getMacMap().get(xmppUser);
							// Status 2 connects directly. Status 1 connects only when this device
							// id ends with the server's recorded id, and otherwise the listener
							// gets onGetMessageIdEquals_100. Any other status gets
							// onGetMessageIdEquals_101, and no connect is queued.
							if(isOnlineInt != null){
								if(isOnlineInt == 2) {
									xmppHandler.sendEmptyMessage(XmppHandler.CONNECT_NORMAL);
								} else if(isOnlineInt == 1) {
									if (serverDeviceId != null && deviceId.endsWith(serverDeviceId)) {
										xmppHandler.sendEmptyMessage(XmppHandler.CONNECT_NORMAL);
									} else {
										iXmppListener.onGetMessageIdEquals_100();
									}
								} else {
									iXmppListener.onGetMessageIdEquals_101();
								}
							} else {
								// A reply without this user's status is retried after 5 seconds,
								// the same as a failed request.
								sleep(5000);
								checkOnline();
								Logger.e(TAG, " checkOnline xmppOnlineResult=" + xmppOnlineResult);
							}
						}else{
							sleep(5000);
							checkOnline();
							Logger.e(TAG, " checkOnline xmppOnlineResult=" + xmppOnlineResult);
						}
					}

					@Override
					public void onFailed(int errorCode, String errorMsg) {
						Logger.e(TAG, " checkOnline " + errorCode + "_" + errorMsg);
						sleep(5000);
						checkOnline();
					}
				});
	}

	/**
	 * 根据连接状态和最近收到消息的时间判断是否在线.
	 */
	private void checkPadOnlineStatus() {
		// A connection counts as online only when it is connected and reports a user, which the
		// login step supplies.
		if (xmppConnection != null && xmppConnection.isConnected() && xmppConnection.getUser() != null) {
			isOnline = true; 
		} else {
			isOnline = false;
		}
		
		// Even a live connection is declared offline after two minutes with no incoming message,
		// which sends the next CHECK_ONLINE back through checkOnline.
		if(System.currentTimeMillis() - lastReveiveTime > 2 * 60 * 1000) {
			isOnline = false;
			Logger.i(TAG, "ConnectXmppThread xmppConnection do not receive message in 2 minitus.", false);
		}
	}
	
	private boolean checkXmppConectionInfo(XmppConectionInfo connectionInfo) {
		boolean valid = false;
		Pattern p = Pattern.compile("^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$");
		Matcher match = p.matcher(connectionInfo.getXmppIp());
		if(!match.find()){
			try{
				InetAddress address = InetAddress.getByName(connectionInfo.getXmppIp());
				address.getHostAddress();
				valid = true;
			}catch(UnknownHostException ex){
				Logger.w(TAG, ex.getLocalizedMessage(), ex);
				Logger.e(TAG, " checkXmppInfo " + xmppInfo .toString() + " " + ex.getMessage());
			}
		} else {
			valid = true;
		}
		try {
			java.lang.Integer.parseInt(connectionInfo.getXmppPort());
		}catch(Exception ex) {
			valid = false;
			Logger.w(TAG, ex.getLocalizedMessage(), ex);
		}
		return valid;
	}

	/**
	 * When the current endpoint matches the listener's net type it gets six attempts before a
	 * switch, and otherwise two. Trace for a match: retryCount runs 0..5 on the same endpoint; at
	 * 6, changeConnectInfo switches and resets it to 0, and checkOnline then counts it to 1.
	 */
	private XmppConectionInfo getCurrentXmppConectionInfo() {
		if (matchNetType()) {
			if (retryCount <= 5) {
				return currentXmppConectionInfo;
			} else {
				return changeConnectInfo();
			}
		} else {
			// First pick: net type "1" selects WAN when it is known; anything else selects LAN.
			if (currentXmppConectionInfo == null) {
				String connectNetType = iXmppListener.getConnectNetType();
				if ("1".equals(connectNetType) && wanXmppConectionInfo != null) {
					return wanXmppConectionInfo;
				} else {
					return lanXmppConectionInfo;
				}
			} else {
				if (retryCount <= 1) {
					return currentXmppConectionInfo;
				} else {
					return changeConnectInfo();
				}
			}
		}
	}

	/**
	 * 加载初始化信息
	 */
	private void loadInitInfo() {
		// Polls the listener every 2 seconds, at least once, until the device id and user id are
		// both non-null; the password is always the user id.
		boolean start = false;
		while (!start) {
			sleep(2000);
			if (deviceId == null || xmppUser == null || xmppPassword == null) {
				if (iXmppListener != null) {
					deviceId = iXmppListener.getDeviceId();
					xmppUser = iXmppListener.getXmppUserId();
					xmppPassword = xmppUser;
				}
			} else {
				start = true;
			}
		}
		
		// Creates a fresh id list on each initialization, and stops any earlier connect thread
		// first so its looper no longer drives the handler.
		packetIdList = new ArrayList<String>();
		if (xmppConnectThread != null) {
			stop();
		}
		xmppConnectThread = new XmppConnectThread();
		// Marked daemon so it never keeps the process alive; it is started only after server
		// details arrive in loadXmppInfo.
		xmppConnectThread.setDaemon(true);
	}

	/**
	 * 加载Xmpp相关信息，从服务器端获取
	 */
	private void loadXmppInfo() {
		if(iXmppListener == null)
		{
			return;
		}
		// Fetches server details from the platform address. On failure it waits 30 seconds on the
		// calling thread and retries with no limit, so the connect thread starts only after a
		// success.
		String platformIP = iXmppListener.getPlatformIP();
		HttpUtil.sendRequest(null, platformIP+"/ClientApi/getXmppInfo", XmppInfo.class, new ICustomHeaderHttpCallable<XmppInfo>() {
			@Override
			public void onSuccess(XmppInfo response) {
				xmppInfo = response;
				processXmppInfo(xmppInfo);
				// Starting the connect thread here begins the online-check loop.
				xmppConnectThread.start();
			}
			@Override
			public void onFailed(int errorCode, String errorMsg) {
				sleep(30000);
				loadXmppInfo();
				Logger.w(TAG, " getXmppInfo " + errorCode + "_" + errorMsg);
			}
			@Override
			public void addHttpHeader(Map<String,String> headerMap) {
				// Lets the listener add its own request headers, if a listener is still set.
				if(iXmppListener != null)
				{
					iXmppListener.addHttpHeader(headerMap);
				}
			}

		});
	}

	/**
	 * True only when LAN is current and the net type is "0", or WAN is current and it is "1"; with
	 * no current endpoint it is false.
	 */
	private boolean matchNetType() {
		if (currentXmppConectionInfo == null) {
			return false;
		}
		if (currentXmppConectionInfo == lanXmppConectionInfo 
				&& "0".equals(iXmppListener.getConnectNetType())) {
			return true;
		} else if (currentXmppConectionInfo == wanXmppConectionInfo 
				&& "1".equals(iXmppListener.getConnectNetType())) {
			return true;
		}
		
		return false;
	}

	private void normalConnect() {
		try {
			// The old connection is closed and its listener detached first, so a reconnect never
			// leaves two sessions feeding the same listeners.
			if(xmppConnection != null){
				xmppConnection.disconnect();
				xmppConnection.removeConnectionListener(connectionListener);
				xmppConnection = null;
			}
			
			// If the endpoint fails validation, no connection is created and xmppConnection stays
			// null; the login step below then throws, the exception is caught, and the method
			// returns.
			if (checkXmppConectionInfo(currentXmppConectionInfo)) {
				// processIp turns a host name into a resolved address string before Smack gets it;
				// the user id is passed as the service name.
				ConnectionConfiguration config = new ConnectionConfiguration
						(processIp(currentXmppConectionInfo.getXmppIp()), 
								Integer.parseInt(currentXmppConectionInfo.getXmppPort()), xmppUser);
				// 提倡一种更安全的验证方式, 必须是在SASL安全方面开启的.
				config.setSASLAuthenticationEnabled(true);
				// The truststore settings point Smack at the device's system CA store in BKS
				// format for TLS certificate checks.
				config.setTruststorePath("/system/etc/security/cacerts.bks");
				config.setTruststorePassword("changeit");
				config.setTruststoreType("bks");
				// 客户端需要的验证证书必须在设备上面寻找(即安全验证模式设置为enabled).
				config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
				xmppConnection = new XMPPConnection(config);
				xmppConnection.connect();
			}
		} catch (Exception e) {
			Logger.w(TAG, "ConnectXmppThread xmppConnection connect Failed. " + e.getMessage());
			Logger.w(TAG, e.getLocalizedMessage(), e);
			return;
		}
		
		// 登录XMPP的服务器.
		try {
			xmppConnection.login(xmppUser, xmppPassword, xmppUser); // 登录帐号 登录密码 资源名
		} catch (Exception e) {
			Logger.w(TAG, "ConnectXmppThread xmppConnection login Failed. " + e.getMessage());
			Logger.w(TAG, e.getLocalizedMessage(), e);
			return;
		}
		
		// 添加消息监听器，接收服务端发送的消息
		try {
			// Only Message packets reach the receive listener, which is why it can cast without
			// checking.
			xmppConnection.addPacketListener(receiveMessageListener, new PacketTypeFilter(Message.class));
		} catch (Exception e) {
			Logger.w(TAG, "ConnectXmppThread addPacketListener Failed. " + e.getMessage());
			Logger.w(TAG, e.getLocalizedMessage(), e);
			return;
		}
		// Added only after login and packet registration succeed, so only an established session
		// reports closures to connectionListener.
		xmppConnection.addConnectionListener(connectionListener);
		// Restarting the receive clock gives a new session two minutes to get its first message
		// before it counts as stale.
		lastReveiveTime = System.currentTimeMillis();
		// 登录成功之后, 发送个当前deviceId给服务器.
		sendMacInfo();
		Logger.i(TAG, "ConnectXmppThread xmppConnection Succeed!", false);
		// 重置重连次数.
		retryCount = 0;
	}
	
	private String processIp(String xmppIp) {
		if(xmppIp == null){
			Logger.w(TAG, "ip is null");
			return xmppIp;
		}
		Pattern p = Pattern.compile("^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$");
		Matcher match = p.matcher(xmppIp);
		if(!match.find()){
			try {
				InetAddress address = InetAddress.getByName(xmppIp);
				xmppIp = address.getHostAddress();
			} catch (UnknownHostException e) {
				Logger.w(TAG, e.getLocalizedMessage(), e);
				Logger.e(TAG, " checkXmppInfo " + xmppInfo.toString() + " " + e.getMessage());
			}
		}
		return xmppIp;
	}

	/**
	 * Always builds a LAN entry for non-null data, leaving its fields unset when the ip or port is
	 * missing. The WAN entry is replaced only when both the WAN ip and port are given.
	 */
	private void processXmppInfo(XmppInfo xmppInfo) {
		if(xmppInfo != null){
			lanXmppConectionInfo = new XmppConectionInfo();
			if (xmppInfo.getXmppIp() != null && xmppInfo.getXmppPort() != null) {
				lanXmppConectionInfo.setXmppIp(xmppInfo.getXmppIp());
				lanXmppConectionInfo.setXmppPort(xmppInfo.getXmppPort());
				lanXmppConectionInfo.setXmppUrl(xmppInfo.getXmppUrl());
			}
			
			if (xmppInfo.getXmppIpWan() != null && xmppInfo.getXmppPortWan() != null) {
				wanXmppConectionInfo = new XmppConectionInfo();
				wanXmppConectionInfo.setXmppIp(xmppInfo.getXmppIpWan());
				wanXmppConectionInfo.setXmppPort(xmppInfo.getXmppPortWan());
				wanXmppConectionInfo.setXmppUrl(xmppInfo.getXmppUrlWan());
			}
		}
	}

	/**
	 * Reports this device id for the user to the current endpoint's savemac URL.
	 */
	private void sendMacInfo() {
		XmppSaveMacReq req = new XmppSaveMacReq();
		req.userId = xmppUser;
		req.mac = deviceId;
		// When an id is missing, it retries every 500 ms only while isOnline is true. Failed HTTP
		// requests are likewise retried only while online, so going offline ends the loop.
		if (req.userId == null || req.mac == null) {
			Logger.w(TAG, "sendMacInfo userId = " + xmppUser + "  or  mac = " + deviceId +" is null....");
		    try {
				Thread.sleep(500);
				if(isOnline()) {
					sendMacInfo();
				}
		    } catch (InterruptedException e) {
		    	e.printStackTrace();
		    }
			return;
		}
		
		HttpUtil.sendRequest(req, currentXmppConectionInfo.getXmppUrl() + "savemac",
				DefaultReseponse.class, new IJsonCallable<DefaultReseponse>() {
			@Override
			public void onSuccess(DefaultReseponse response) {
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				if (isOnline()) {
					sendMacInfo();
				}
			}
		});
	}

	/**
	 * Receipts are best effort: both outcomes are ignored and nothing is retried.
	 */
	private void sendXmppReceipt(XmppReceiptInfo xmppReceiptInfo) {
		HttpUtil.sendRequest(xmppReceiptInfo, currentXmppConectionInfo.getXmppUrl() + "receipt",
				DefaultReseponse.class, new IJsonCallable<DefaultReseponse>() {
			@Override
			public void onSuccess(DefaultReseponse response) {
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
			}
		});
	}
	
	private class XmppConnectThread extends Thread {
		@Override
		public void run() {
			this.setName(XmppConnectThread.class.getSimpleName());
			// Sets Smack's reply timeout to 20 seconds globally, before any connection is made.
			SmackConfiguration.setPacketReplyTimeout(20 * 1000);
			// The looper must be prepared before XmppHandler is created so the handler binds to
			// this thread. All handler work then runs here, including the blocking sleeps in
			// checkOnline.
			Looper.prepare();
			xmppHandler = new XmppHandler(XmppManagerImpl.this);
			// The first online check runs before the loop begins; later ones arrive as handler
			// messages.
			checkOnline();
			Looper.loop();
		}
	}

	private void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void send(String destination, String content) {
		
	}
	
	@Override
	public void forceLogin() {
		// Does nothing until the connect thread has created its handler, or after stop has cleared
		// it.
		if (xmppHandler != null) {
			xmppHandler.sendEmptyMessage(XmppHandler.CONNECT_NORMAL);
		}
	}

	@Override
	public boolean isOnline() {
		return isOnline;
	}

	@Override
	public void start(Context context, IXmppListener iXmppListener) {
		this.context = context;
		this.iXmppListener = iXmppListener;
		try {
			xmppThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stop() {
		if (xmppConnectThread != null) {
			if (xmppHandler != null) {
				// Quitting the looper ends the connect thread's loop and discards any pending
				// handler messages, including queued status checks.
				xmppHandler.getLooper().quit();
				xmppHandler = null;
			}
			xmppConnectThread = null;
		}

		if (xmppConnection != null) {
			xmppConnection.disconnect();
			xmppConnection.removeConnectionListener(connectionListener);
			xmppConnection = null;
		}
	}

}
