/*
 * Carries a message id and the time its receipt was recorded, both as plain strings inside a
 * BaseResponse subclass, so the date keeps whatever text format the setter was given.
 */
package com.zalbera.aischool.service.xmpp.vo;

import com.zalbera.aischool.service.entity.BaseResponse;

public class XmppReceiptInfo extends BaseResponse<XmppReceiptInfo> {

	private static final long serialVersionUID = 1L;

	private String messageId;

	private String messageReceiptDate;

	/**
	 * @return messageId
	 */
	public String getMessageId() {
		return messageId;
	}

	/**
	 * @return messageReceiptDate
	 */
	public String getMessageReceiptDate() {
		return messageReceiptDate;
	}

	/**
	 * @param messageId messageId
	 */
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/**
	 * @param messageReceiptDate messageReceiptDate
	 */
	public void setMessageReceiptDate(String messageReceiptDate) {
		this.messageReceiptDate = messageReceiptDate;
	}
}
