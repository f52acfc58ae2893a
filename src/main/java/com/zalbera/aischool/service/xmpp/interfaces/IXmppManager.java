/*
 * Controls one XMPP messaging connection, which is started with a listener that supplies login
 * data and receives messages.
 */
package com.zalbera.aischool.service.xmpp.interfaces;

import android.content.Context;

/**
 * xmpp 消息管理
 */
public interface IXmppManager {

	void start(Context context, IXmppListener iXmppListener);

	void stop();

	boolean isOnline();

	void forceLogin();

	void send(String destination, String content);
}
