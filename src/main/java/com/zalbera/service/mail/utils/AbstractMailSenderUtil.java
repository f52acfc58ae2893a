package com.zalbera.service.mail.utils;

import com.zalbera.service.mail.requestmode.MailAuthenticator;
import com.zalbera.service.mail.requestmode.MailSenderInfo;
import com.zalbera.service.utils.date.DateUtil;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * <p>
 * Description:
 * #后台发送邮件
 * #支持邮件列表和手动添加邮件发送
 * 注意点：
 * 1、接收邮箱最好是网易邮箱
 * 2、sender邮箱，网易邮箱和qq邮箱都可以
 * 3、sender 邮箱如果是网易邮箱，需要设置sender密码否则发送失败
 * </p>
 * 集成说明：
 * 供外部调用的邮件发送类<br>
 * 功能描述： <br>
 * 1、内部基础类的封装<br>
 */
public class  AbstractMailSenderUtil {
	protected static MailSenderInfo mailSenderInfo;

	/**
	 * 
	 * <p>Description: 邮件发送处理程序</p>
	 * @param mailInfo 邮件信息
	 * @return 
	 */
	protected static boolean sendTextMail(MailSenderInfo mailInfo) {
		// Authentication is attached only when validate is set, and the init methods always set it
		// true. Each mail gets its own session, so it logs in with its own account.
		Session session = Session.getInstance(mailInfo.getProperties(), mailInfo.isValidate() ? new MailAuthenticator(mailInfo.getUserName(), mailInfo.getPassword()) : null);
		try {
			Message mailMessage = new MimeMessage(session);
			Address from = new InternetAddress(mailInfo.getFromAddress());
			mailMessage.setFrom(from);
			// A non-empty address list takes precedence. Only when it is null or empty is the
			// single toAddress used.
			if (null != mailInfo.getToAddressList() && mailInfo.getToAddressList().size() > 0) {
				Address[] to = null;
				int count = mailInfo.getToAddressList().size();
				to = new Address[count];
				for(int i = 0; i < count; i ++) {
					// One bad address throws MessagingException, and the whole mail is not sent.
					to[i] = new InternetAddress(mailInfo.getToAddressList().get(i));
				}
				mailMessage.setRecipients(Message.RecipientType.TO, to);
			} else {
				Address to = new InternetAddress(mailInfo.getToAddress());
				mailMessage.setRecipient(Message.RecipientType.TO, to);
			}
			mailMessage.setSubject(mailInfo.getSubject());
			mailMessage.setSentDate(DateUtil.getDate());
			mailMessage.setText(mailInfo.getContent());
			Transport.send(mailMessage);
			return true;
		} catch (MessagingException ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
}
