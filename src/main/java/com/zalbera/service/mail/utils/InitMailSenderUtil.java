/*
 * Builds the MailSenderInfo used for each send. Server host and port come from the mail.smtp.host
 * and mail.smtp.port system properties, with built-in defaults. Authentication is always switched
 * on, and account, sender and recipients come from the arguments or, when those are blank, from
 * the class constants. Every initMailSenderInfo variant first assigns a new object to the
 * inherited static mailSenderInfo field, which initMailInfo then fills. Recipients given as one
 * string are split on '#' into a list.
 */
package com.zalbera.service.mail.utils;

import com.zalbera.service.mail.requestmode.MailSenderInfo;
import com.zalbera.service.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>Description: 初始化含有邮箱和邮件内容的类</p>
 * <br>
 * 集成说明：
 * 供外部调用的邮件发送类<br>
 * 功能描述： <br>
 * 1、内部基础类的封装<br>
 */
public class InitMailSenderUtil extends AbstractMailSenderUtil{
	
	 // 这个是邮件服务器主机地址:也可以是邮件服务器地址 邮件服务器地址是在邮箱里面设置的
	private static final String mailServerHost = System.getProperty("mail.smtp.host", "smtp.qiye.163.com");
	/**
	 * 这个是邮件服务器主机端口地址:也可以是邮件服务器地址的端口地址，邮件服务器的端口地址也是在邮箱中设置的，
	 * 暂时不确定是否可以修改 
	 */
	private static final String mailServerPort = System.getProperty("mail.smtp.port", "25");
	/**
	 * These are the fallback account, sender and recipient, used whenever the matching argument is
	 * blank.
	 */
	private static final String userName = "mailer@mail.example";	// 发件人邮件账号
	private static final String password = "YOUR_MAIL_PASSWORD";// 发件人邮箱密码
	private static final String fromAddress = "mailer@mail.example";	// 发件人邮箱
	private static final String toAddress = "mailer@mail.example";	//收件人邮箱地址 这个地址是可配置的
	
	/**
	 * Writes into the shared mailSenderInfo field, so callers must assign a fresh object to it
	 * first, or they would change the info of an earlier mail.
	 */
	private static void initMailInfo(String userName, String password, String fromAddress) {
		// 设置服务器地址和端口
		mailSenderInfo.setMailServerHost(mailServerHost);
		mailSenderInfo.setMailServerPort(mailServerPort);
		mailSenderInfo.setValidate(true);
		// Each of the three settings falls back to its class constant on its own when
		// StringUtil.isNull reports it blank.
		if (StringUtil.isNull(userName)) {
			mailSenderInfo.setUserName(InitMailSenderUtil.userName);
		} else {
			mailSenderInfo.setUserName(userName);
		}
		if(StringUtil.isNull(password)) {
			mailSenderInfo.setPassword(InitMailSenderUtil.password);
		} else {
			mailSenderInfo.setPassword(password);
		}
		if (StringUtil.isNull(fromAddress)) {
			mailSenderInfo.setFromAddress(InitMailSenderUtil.fromAddress);
		} else {
			mailSenderInfo.setFromAddress(fromAddress);
		}
	}
	
	/**
	 * 
	 *<p>Description: 初始化邮件信息，使用默认地址</p>
	 * @return 
	 */
	protected static MailSenderInfo initMailSenderInfo(){
		// This variant uses only the defaults and sets the same server and authentication fields
		// as initMailInfo.
		mailSenderInfo = new MailSenderInfo();   
		mailSenderInfo.setMailServerHost(mailServerHost);
		mailSenderInfo.setMailServerPort(mailServerPort);
		mailSenderInfo.setValidate(true);
		mailSenderInfo.setUserName(userName);
		mailSenderInfo.setPassword(password);// 您的邮箱密码
		mailSenderInfo.setFromAddress(fromAddress);// 发件人邮箱
		List<String> toAddresslList = spliteDesMailAddress(toAddress);
		mailSenderInfo.setToAddressList(toAddresslList);//邮箱列表
		return mailSenderInfo;
	}

	
	
	/**
	 * 
	 *<p>Description:加载邮箱地址</p>
	 * @param toAddress 邮箱地址
	 * @return
	 */
	private static List<String> spliteDesMailAddress(String toAddress) {
		// For example, "a@x#b@y" gives ["a@x", "b@y"]. String.split never returns null and drops
		// trailing empty strings, so "a@x#" gives one entry, while "##" gives length 0 and an
		// empty list.
		String[]toAddr = toAddress.split("#");
		List<String> toAddresslList = new ArrayList<String>();
		if (toAddr == null || toAddr.length == 0) {
		} else {
			for (int i = 0; i < toAddr.length; i++) {
				toAddresslList.add(toAddr[i]);
			}
		}
		return toAddresslList;
	}
	
	/**
	 * 
	 * <p>Description: 邮件初始化</p>
	 * @param userName  发件邮箱的用户名
	 * @param password 密码
	 * @param fromAddress 发件邮箱
	 * @param toAddress 收件邮箱,多个收件邮箱已#分隔
	 * @return
	 */
	protected static MailSenderInfo initMailSenderInfo(String userName, String password, String fromAddress,String toAddress) {
		mailSenderInfo = new MailSenderInfo(); 
		initMailInfo(userName, password, fromAddress);
		// A blank recipient string falls back to the default address list rather than leaving the
		// mail with no recipient.
		if(StringUtil.isNull(toAddress)) {
			List<String> toAddresslList = spliteDesMailAddress(InitMailSenderUtil.toAddress);
			mailSenderInfo.setToAddressList(toAddresslList);//收邮箱列表
		} else {
			List<String> toAddresslList = spliteDesMailAddress(toAddress);
			mailSenderInfo.setToAddressList(toAddresslList);//收邮箱列表
		}
	
		return mailSenderInfo;
	}

	/**
	 * 
	 * <p>Description:邮件初始化 </p>
	 * @param userName 发送邮箱用户名
	 * @param password 密码
	 * @param fromAddress 发送邮箱地址
	 * @param toAddress 收件邮箱地址
	 * @return
	 */
	protected static MailSenderInfo initMailSenderInfo(String userName, String password, String fromAddress,List<String> toAddress) {
		mailSenderInfo = new MailSenderInfo(); 
		initMailInfo(userName, password, fromAddress);
		// An empty list falls back to the default recipients, and a null list throws
		// NullPointerException at size().
		if(toAddress.size() == 0) {
			List<String> toAddresslList = spliteDesMailAddress(InitMailSenderUtil.toAddress);
			mailSenderInfo.setToAddressList(toAddresslList);//收邮箱列表
		} else {
			mailSenderInfo.setToAddressList(toAddress);//收邮箱列表
		}
		return mailSenderInfo;
	}

}
