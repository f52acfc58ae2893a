/*
 * Tells that a message was read: which message, who read it and when, the message's own time, its
 * sequence number, and the session id and type, under protostuff tags 1 to 7. It is built empty
 * and filled through setters, with no checks on any field.
 */
package com.zalbera.imsdk.common.packet.entity;

import io.protostuff.Tag;

public class MsgReadNotify {
    /**
     * 消息ID
     */
    @Tag(1)
    private long msgId;

    /**
     * 阅读者 ID
     */
    @Tag(2)
    private String userId;

    /**
     * 阅读时间
     */
    @Tag(3)
    private long readTime;

    /**
     * 消息时间
     */
    @Tag(4)
    private long msgTime;

    /**
     * seq no
     */
    @Tag(5)
    private long seqNo;

    /**
     * Session ID
     */
    @Tag(6)
    private String sessionId;

    /**
     * session type
     */
    @Tag(7)
    private int sessionType;

    public long getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public long getReadTime() {
        return readTime;
    }

    public long getSeqNo() {
        return seqNo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public String getUserId() {
        return userId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    /**
     * msgTime and readTime are separate fields; nothing here compares them or derives one from the
     * other.
     */
    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints msgId in single quotes although it is a long, while userId and sessionId stay
     * unquoted, e.g. msgId='7', userId=u1, sessionId=s1.
     */
    @Override
    public String toString() {
        return "MsgReadNotify{" +
            "msgId='" + msgId + '\'' +
            ", userId=" + userId +
            ", readTime=" + readTime +
            ", msgTime=" + msgTime +
            ", seqNo=" + seqNo +
            ", sessionId=" + sessionId +
            ", sessionType=" + sessionType +
            '}';
    }
}
