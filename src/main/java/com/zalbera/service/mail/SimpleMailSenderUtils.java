package com.zalbera.service.mail;

import com.zalbera.service.log.Logger;
import com.zalbera.service.mail.requestmode.MailSenderInfo;
import com.zalbera.service.mail.utils.AbstractMailSenderUtil;
import com.zalbera.service.mail.utils.InitMailSenderUtil;
import com.zalbera.service.utils.string.StringUtil;

import java.util.List;

/**
 * 发送邮件工具类 <br>
 * 供外部调用的邮件发送类<br>
 */
public class  SimpleMailSenderUtils extends InitMailSenderUtil {
	private static final String TAG = "SimpleMailSenderUtils";
	private static MailSenderInfo mailSenderInfo;
	
	/**
	 * <p>Description:发送邮件</p>
	 * @param title 标题
	 * @param content 内容
	 */
	public static void sendMail(String title, String content) {
		// An empty title or content is logged and dropped, and nothing is sent.
		if(StringUtil.isNull(title) || StringUtil.isNull(content)) {
			Logger.i(TAG, "title and content is not null !!", true);
			return;
		}
		// The sender info is built anew on each send, so the default account and recipients are
		// used whatever an earlier call passed.
		mailSenderInfo = initMailSenderInfo();
			sendMailAction(title, content);
	}
	
	
	/**
	 * <p>Description: 执行方法</p>
	 */
	private static void sendMailAction(final String title, final String content) {
		// Sending runs on a new thread so the caller is not blocked by the SMTP exchange. The thread
		// keeps this call's sender info, so a quick second call cannot change account, recipients,
		// subject or content before the first send.
		final MailSenderInfo info = mailSenderInfo;
		new Thread(){
			public void run() {
				// 这个类主要来发送邮件
				synchronized (SimpleMailSenderUtils.class) {
					info.setSubject(title);
					info.setContent(content);
					AbstractMailSenderUtil.sendTextMail(info);// 发送文体格式
				}
				// This line runs after sendTextMail returns, whether the send succeeded or failed.
				Logger.i(TAG, "execute sendTextMail!!!", true);
			};
		}.start();
	}
	
	/**
	 * 
	 * <p>Description: 发送邮件</p>
	 * @param title 标题
	 * @param content 内容
	 * @param userName 发件邮箱的用户名
	 * @param password 密码
	 * @param fromAddress 发件邮箱
	 * @param toAddress 收件邮箱,多个收件邮箱已#分隔
	 */
	public static void sendMail(String title, String content, String userName, String password,String fromAddress, String toAddress) {
		if(StringUtil.isNull(title) || StringUtil.isNull(content)) {
			Logger.i(TAG, "title and content is not null !!", true);
			return;
		}
		// The userName, password and addresses passed here are used for this send.
		mailSenderInfo = initMailSenderInfo(userName, password, fromAddress, toAddress);
		sendMailAction(title, content);
		
	}
	
	/**
	 * 
	 * <p>Description: 发送邮件</p>
	 * @param title 标题
	 * @param content 内容
	 * @param userName 发件邮箱的用户名
	 * @param password 发件邮箱的密码
	 * @param fromAddress 发生邮箱地址
	 * @param toAddress 收件邮箱集合
	 */
	public static void sendMail(String title, String content, String userName, String password,String fromAddress, List<String> toAddress) {
		if(StringUtil.isNull(title) || StringUtil.isNull(content)) {
			Logger.i(TAG, "title and content is not null !!", true);
			return;
		}
		mailSenderInfo = initMailSenderInfo(userName, password, fromAddress, toAddress);
		sendMailAction(title, content);
		
	}

}
