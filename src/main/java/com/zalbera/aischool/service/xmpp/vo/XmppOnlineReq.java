/*
 * Serializable request body listing the XMPP user ids whose online state is asked for; the list
 * starts empty, not null.
 */
package com.zalbera.aischool.service.xmpp.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询用户是否在线的请求
 */
public class XmppOnlineReq implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 要查询的 xmpp 用户
	 */
	public List<String> userIdList = new ArrayList<String>();
}
