/*
 * Describes a request for a page of message history. RequestUri pairs the Msg prefix with the path
 * segment historyMsg, and the fields carry the query values.
 */
package com.zalbera.imsdk.imlib.server.entity.historymsg;

import com.zalbera.imsdk.imlib.server.annotation.RequestUri;
import com.zalbera.imsdk.imlib.server.entity.base.RequestBase;
import com.zalbera.imsdk.imlib.server.entity.enums.RequestBaseUriEnum;

/**********************************
 * 获取历史消息请求类
 **********************************/

@RequestUri(baseUri= RequestBaseUriEnum.Msg, value="historyMsg")
public class GetHistoryMsgRequest extends RequestBase {
	private int conversationType;
	/**
	 * Boxed, so month can be left null when not given; every other numeric field here is primitive
	 * and falls back to 0.
	 */
	private Integer month;
	private int pageSize;
	private String relatedId;
	/**
	 * seqNo and timestamp are primitive longs, so a request built without setting them sends 0 for
	 * both.
	 */
	private long seqNo;
	private long timestamp;


	public int getConversationType() {
		return conversationType;
	}
	public Integer getMonth() {
		return month;
	}
	public int getPageSize() {
		return pageSize;
	}
	public String getRelatedId() {
		return relatedId;
	}
	public long getSeqNo() {
		return seqNo;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setConversationType(int conversationType) {
		this.conversationType = conversationType;
	}
	public void setMonth(Integer month) {
		this.month = month;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setRelatedId(String relatedId) {
		this.relatedId = relatedId;
	}
	public void setSeqNo(long seqNo) {
		this.seqNo = seqNo;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

}
