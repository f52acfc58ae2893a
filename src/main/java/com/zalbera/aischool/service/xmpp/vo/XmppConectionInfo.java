package com.zalbera.aischool.service.xmpp.vo;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * Holds the XMPP server address as plain strings; the port is a String, so nothing here checks
 * that it is numeric or in range.
 */
public class XmppConectionInfo extends BaseEntity<XmppConectionInfo> {

	private static final long serialVersionUID = 1L;
	/**
	 * xmpp服务器IP
	 */
	private String xmppIp;
	
	/**
	 * xmpp服务器端口
	 */
	private String xmppPort;

	/**
	 *xmpp连接链接
	 */
	private String xmppUrl;

	/**
	 * 获取xmppIp<br/>
	 * @return 返回xmppIp
	 */
	public String getXmppIp() {
		return xmppIp;
	}
	/**
	 * 获取xmppPort<br/>
	 * @return 返回xmppPort
	 */
	public String getXmppPort() {
		return xmppPort;
	}
	/**
	 * 赋值xmppIp<br/>
	 * @param xmppIp 赋值给xmppIp
	 */
	public void setXmppIp(String xmppIp) {
		this.xmppIp = xmppIp;
	}
	/**
	 * 赋值xmppPort<br/>
	 * @param xmppPort 赋值给xmppPort
	 */
	public void setXmppPort(String xmppPort) {
		this.xmppPort = xmppPort;
	}
	
	/**
	 * 获取xmppUrl
	 * @return xmppUrl
	 */
	public String getXmppUrl() {
		return xmppUrl;
	}
	/**
	 * 赋值xmppUrl
	 * @param xmppUrl
	 */
	public void setXmppUrl(String xmppUrl) {
		this.xmppUrl = xmppUrl;
	}
	@Override
	public String toString() {
		// All three fields print as they are, so a field that was never set shows as "null".
		return "XmppConectionInfo [xmppIp=" + xmppIp + ", xmppPort=" + xmppPort + ", xmppUrl=" + xmppUrl + "]";
	}

	
}
