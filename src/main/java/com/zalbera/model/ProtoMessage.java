/*
 * Plain data holder for one stored message: ids, conversation, sender and recipients, content,
 * direction, status, time, sequence and read state.
 */
package com.zalbera.model;

/**
 * IM 服务进程里保存的一条消息。messageId 为本地自增 id，messageUid 为服务端消息 id，
 * seq 为会话内的序号；conversationType 为 ConversationInfo.ConversationType 的数值。
 */
public class ProtoMessage {
    private long messageId;
    private int conversationType;
    private String target;
    private String from;
    /**
     * Recipient ids; the setter keeps the caller's array, so the caller's later changes show
     * through.
     */
    private String[] tos;
    /**
     * Payload held as a separate ProtoMessageContent object; it is null until set.
     */
    private ProtoMessageContent content;
    /**
     * direction and status are raw ints that this class never checks against a range.
     */
    private int direction;
    private int status;
    private long messageUid;
    /**
     * timestamp and seq are set on their own; neither is worked out from the other here.
     */
    private long timestamp;
    private long seq;
    /**
     * Raw int read state; it defaults to 0 until set.
     */
    private int readStatus;
    /**
     * Ids of readers, kept as the caller's own array in the same way as tos.
     */
    private String[] readUserList;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String[] getTos() {
        return tos;
    }

    public void setTos(String[] tos) {
        this.tos = tos;
    }

    public ProtoMessageContent getContent() {
        return content;
    }

    public void setContent(ProtoMessageContent content) {
        this.content = content;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getMessageUid() {
        return messageUid;
    }

    public void setMessageUid(long messageUid) {
        this.messageUid = messageUid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String[] getReadUserList() {
        return readUserList;
    }

    public void setReadUserList(String[] readUserList) {
        this.readUserList = readUserList;
    }
}
