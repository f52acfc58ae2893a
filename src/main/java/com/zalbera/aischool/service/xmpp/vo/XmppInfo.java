/*
 * Holds the settings for reaching an XMPP server, as a response object built on BaseResponse. An
 * internal IP, port and URL sit beside separate outside-network (Wan) variants, along with the
 * user name and password to log in with. The internal IP, port, user, password and URL carry
 * @FieldValueNotNull, while the three Wan fields are left unmarked. Fields are set one by one
 * through setters, with no constructor arguments and no checks between them.
 */
package com.zalbera.aischool.service.xmpp.vo;

import com.zalbera.aischool.service.entity.BaseResponse;
import com.zalbera.service.utils.plug.FieldValueNotNull;

public class XmppInfo extends BaseResponse<XmppInfo> {

	private static final long serialVersionUID = 1L;

	/**
	 * xmpp服务IP地址
	 */
	@FieldValueNotNull
	private String xmppIp;

	/**
	 * xmpp服务器访问外网IP地址
	 */
	private String xmppIpWan;

	/**
	 * xmpp端口号
	 */
	@FieldValueNotNull
	private String xmppPort;

	/**
	 * xmpp服务器外网访问端口号
	 */
	private String xmppPortWan;

	/**
	 * xmpp服务器用户
	 */
	@FieldValueNotNull
	private String xmppUser;

	/**
	 * xmpp用户密码
	 */
	@FieldValueNotNull
	private String xmppPassword;

	/**
	 * 访问xmpp的URL
	 */
	@FieldValueNotNull
	public String xmppUrl;

	/**
	 * 访问xmpp的外网URL
	 */
	private String xmppUrlWan;

	/**
	 * @return xmppIp
	 */
	public String getXmppIp() {
		return xmppIp;
	}

	/**
	 * @return xmppIpWan
	 */
	public String getXmppIpWan() {
		// Returns null unless setXmppIpWan was called, so a caller that prefers the outside
		// address needs its own fallback to getXmppIp.
		return xmppIpWan;
	}

	/**
	 * @return xmppPassword
	 */
	public String getXmppPassword() {
		return xmppPassword;
	}

	/**
	 * @return xmppPort
	 */
	public String getXmppPort() {
		return xmppPort;
	}

	/**
	 * @return xmppPortWan
	 */
	public String getXmppPortWan() {
		return xmppPortWan;
	}

	/**
	 * @return xmppUrl
	 */
	public String getXmppUrl() {
		return xmppUrl;
	}

	/**
	 * @return xmppUrlWan
	 */
	public String getXmppUrlWan() {
		return xmppUrlWan;
	}

	/**
	 * @return xmppUser
	 */
	public String getXmppUser() {
		return xmppUser;
	}

	/**
	 * @param xmppIp xmppIp
	 */
	public void setXmppIp(String xmppIp) {
		this.xmppIp = xmppIp;
	}

	/**
	 * @param xmppIpWan xmppIpWan
	 */
	public void setXmppIpWan(String xmppIpWan) {
		this.xmppIpWan = xmppIpWan;
	}

	/**
	 * @param xmppPassword xmppPassword
	 */
	public void setXmppPassword(String xmppPassword) {
		this.xmppPassword = xmppPassword;
	}

	/**
	 * @param xmppPort xmppPort
	 */
	public void setXmppPort(String xmppPort) {
		this.xmppPort = xmppPort;
	}

	/**
	 * @param xmppPortWan xmppPortWan
	 */
	public void setXmppPortWan(String xmppPortWan) {
		this.xmppPortWan = xmppPortWan;
	}

	/**
	 * @param xmppUrl xmppUrl
	 */
	public void setXmppUrl(String xmppUrl) {
		this.xmppUrl = xmppUrl;
	}

	/**
	 * @param xmppUrlWan xmppUrlWan
	 */
	public void setXmppUrlWan(String xmppUrlWan) {
		this.xmppUrlWan = xmppUrlWan;
	}

	/**
	 * @param xmppUser xmppUser
	 */
	public void setXmppUser(String xmppUser) {
		this.xmppUser = xmppUser;
	}

	@Override
	public String toString() {
		// Lists all eight fields in declaration order, and unset fields print as null through
		// string concatenation.
		return "XmppInfo [xmppIp=" + xmppIp + ", xmppIpWan=" + xmppIpWan + ", xmppPort=" + xmppPort + ", xmppPortWan="
				+ xmppPortWan + ", xmppUser=" + xmppUser + ", xmppPassword=" + xmppPassword + ", xmppUrl=" + xmppUrl
				+ ", xmppUrlWan=" + xmppUrlWan + "]";
	}
}
