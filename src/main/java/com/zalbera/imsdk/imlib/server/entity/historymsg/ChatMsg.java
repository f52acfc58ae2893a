/*
 * Holds one chat-conversation history message as a mutable bean, filled through setters and read
 * through getters; GetHistoryMsgResponse carries a list of these in its chatMsgList.
 */
package com.zalbera.imsdk.imlib.server.entity.historymsg;

public class ChatMsg {
    private String attachment;
    /**
     * The array is kept and handed back as the same reference with no copy, so edits made through
     * getBody or by the setter's caller show up here too.
     */
    private byte[] body;
    /**
     * The boxed Integer fields read null until set, whereas the primitive msgTime and seqNo read
     * 0.
     */
    private Integer deleted;
    private String destination;
    private String id;
    private Integer msgStatus;
    /**
     * A primitive long, so a message with no time set cannot be told apart from one whose time is
     * 0.
     */
    private long msgTime;
    private Integer msgType;
    private Integer readDeleted;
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
    public Integer getMsgStatus() {
        return msgStatus;
    }
    public long getMsgTime() {
        return msgTime;
    }
    public Integer getMsgType() {
        return msgType;
    }
    public Integer getReadDeleted() {
        return readDeleted;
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
    /**
     * Stores the caller's array itself; later changes to that array change this message's body.
     */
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
    public void setMsgStatus(Integer msgStatus) {
        this.msgStatus = msgStatus;
    }
    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }
    public void setReadDeleted(Integer readDeleted) {
        this.readDeleted = readDeleted;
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


}
