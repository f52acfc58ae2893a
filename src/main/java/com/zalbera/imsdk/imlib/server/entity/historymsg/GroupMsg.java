/*
 * Holds one group message as a mutable bean. It mirrors ChatMsg but has members and revocation
 * where ChatMsg has readDeleted, and toString builds a one-line debug string.
 */
package com.zalbera.imsdk.imlib.server.entity.historymsg;

/***********************
 * 群组消息类
 ***********************/

public class GroupMsg { //Group message
	private String attachment;
	/**
	 * Kept and returned as the same array reference, never copied, so caller edits to it are
	 * visible here.
	 */
	private byte[] body;
	private Integer deleted;
	private String destination;
	private String id;
	/**
	 * Members are held as one String rather than a collection, so any splitting into single
	 * members happens outside this class.
	 */
	private String members;
	private Integer msgStatus;
	/**
	 * msgTime and seqNo are primitive and read 0 when unset, while the Integer fields read null.
	 */
	private long msgTime;
	private Integer msgType;
	private Integer revocation;
	private long seqNo;
	private String source;
	private Integer systemMsg;
	public String getAttachment() {
		return attachment;
	}
	public byte[] getBody() {
		return body;
	}
	public Integer getDeleted() {
		return deleted;
	}
	public String getDestination() {
		return destination;
	}
	public String getId() {
		return id;
	}
	public String getMembers() {
		return members;
	}
	public Integer getMsgStatus() {
		return msgStatus;
	}
	public long getMsgTime() {
		return msgTime;
	}
	public Integer getMsgType() {
		return msgType;
	}
	public Integer getRevocation() {
		return revocation;
	}
	public long getSeqNo() {
		return seqNo;
	}
	public String getSource() {
		return source;
	}
	public Integer getSystemMsg() {
		return systemMsg;
	}
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
	public void setBody(byte[] body) {
		this.body = body;
	}
	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMembers(String members) {
		this.members = members;
	}
	public void setMsgStatus(Integer msgStatus) {
		this.msgStatus = msgStatus;
	}
	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}
	public void setMsgType(Integer msgType) {
		this.msgType = msgType;
	}
	public void setRevocation(Integer revocation) {
		this.revocation = revocation;
	}
	public void setSeqNo(long seqNo) {
		this.seqNo = seqNo;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setSystemMsg(Integer systemMsg) {
		this.systemMsg = systemMsg;
	}

	/**
	 * The body array is concatenated directly, so it prints the array's type and identity hash,
	 * not its bytes. id, members and seqNo are left out, revocation appears under the label
	 * "revocative", and the string ends with ",]".
	 */
	@Override
	public String toString(){
		return "GroupMsg [attachment=" +attachment +",body=" +body +",deleted=" +deleted
				+",source=" + source+",msgStatus="+msgStatus+",msgType="+msgType
				+",revocative=" +revocation +",systemMsg=" + systemMsg + ",msgTime="
				+msgTime+",destination="+destination+",]";
	}
}
