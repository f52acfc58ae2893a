/*
 * Mutable settings for one outgoing message, filled through setters and turned into javax.mail
 * session properties by getProperties. It holds both a single recipient and a recipient list and
 * does not choose between them; user name and password are not put into the properties.
 */
package com.zalbera.service.mail.requestmode;

import java.util.List;
import java.util.Properties;

/**
 * 发送邮件所需的信息：SMTP 服务器、账号、收发地址和邮件内容
 */
public class MailSenderInfo {

	private String mailServerHost;
	/**
	 * A string because session properties are text; 25 is the standard SMTP port.
	 */
	private String mailServerPort = "25";
	/**
	 * Off by default, so getProperties writes mail.smtp.auth as "false" until it is enabled.
	 */
	private boolean validate = false;
	private String userName;
	private String password;
	private String fromAddress;
	private String toAddress;
	private List<String> toAddressList;
	private String subject;
	private String content;

	/**
	 * javax.mail 会话属性：SMTP 主机、端口，validate 为 true 时要求认证
	 */
	public Properties getProperties() {
		Properties p = new Properties();
		// Each call builds a new Properties, so changing this object later does not affect
		// sessions already created.
		p.put("mail.transport.protocol", "smtp");
		// Null host or port are left out rather than stored, because Properties is a Hashtable and
		// rejects null values.
		if (mailServerHost != null) {
			p.put("mail.smtp.host", mailServerHost);
		}
		if (mailServerPort != null) {
			p.put("mail.smtp.port", mailServerPort);
		}
		// Written as the strings "true" or "false" because javax.mail reads session properties as
		// text.
		p.put("mail.smtp.auth", validate ? "true" : "false");
		return p;
	}

	public String getMailServerHost() {
		return mailServerHost;
	}

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public String getMailServerPort() {
		return mailServerPort;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public List<String> getToAddressList() {
		return toAddressList;
	}

	public void setToAddressList(List<String> toAddressList) {
		this.toAddressList = toAddressList;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
