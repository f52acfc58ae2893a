/*
 * Gives fixed credentials to a javax.mail session; the library calls getPasswordAuthentication
 * when the server requires login and gets back the stored user name and password.
 */
package com.zalbera.service.mail.requestmode;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * 邮箱账号密码认证
 */
public class MailAuthenticator extends Authenticator {

	private final String userName;
	private final String password;

	public MailAuthenticator(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(userName, password);
	}
}
