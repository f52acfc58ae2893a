/*
 * Mail-sending contract: the short form takes only title and content, and the others add the
 * sender account, password and one or a list of recipients.
 */
package com.zalbera.service.mail.interfaces;

import android.content.Context;

import java.util.List;

/**
 * 邮件发送管理接口
 */
public interface IMailSendManager {

	void sendToMail(Context context, String title, String content);

	void sendToMail(Context context, String title, String content, String fromAddress, String userName,
			String password, String toAddress);

	void sendToMail(Context context, String title, String content, String fromAddress, String userName,
			String password, List<String> toAddress);
}
