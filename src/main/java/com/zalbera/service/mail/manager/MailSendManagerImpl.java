/*
 * Implements IMailSendManager by forwarding each call to SimpleMailSenderUtils.sendMail. It
 * forwards only when the context is non-null and CommonUtils.checkNet reports a network. Otherwise
 * the call does nothing and reports nothing to the caller.
 */
package com.zalbera.service.mail.manager;

import android.content.Context;

import com.zalbera.service.mail.SimpleMailSenderUtils;
import com.zalbera.service.mail.interfaces.IMailSendManager;
import com.zalbera.service.ui.CommonUtils;

import java.util.List;

/**
 * 描述: 发送邮件
 */
public class MailSendManagerImpl implements IMailSendManager {

	@Override
	public void sendToMail(Context context, String title, String content) {
		if (null != context) {
			if (CommonUtils.checkNet(context)) {
				SimpleMailSenderUtils.sendMail(title, content);
			}
		}
	}

	@Override
	public void sendToMail(Context context, String title, String content,
			String fromAddress, String userName, String password,
			String toAddress) {
		if (null != context) {
			if (CommonUtils.checkNet(context)) {
				// The interface takes fromAddress before the credentials, so the arguments are
				// reordered here to match sendMail's order: userName, password, fromAddress.
				SimpleMailSenderUtils.sendMail(title, content, userName,
						password, fromAddress, toAddress);
			}
		}

	}

	@Override
	public void sendToMail(Context context, String title, String content,
			String fromAddress, String userName, String password,
			List<String> toAddress) {
		if (null != context) {
			if (CommonUtils.checkNet(context)) {
				SimpleMailSenderUtils.sendMail(title, content, userName,
						password, fromAddress, toAddress);
			}
		}

	}
}
