/*
 * Reports that a message was read, giving the message id, read time, reader id, session id and
 * session type under protostuff tags 1 to 5. P2pMsgReadReport.Body holds the same five fields
 * under tags 2 to 6.
 */
package com.zalbera.imsdk.common.packet.entity;

import io.protostuff.Tag;

/**
 * 阅读回执 接口数据
 */
public class ReadMessageReport {
    /**
     * 消息ID
     */
    @Tag(1)
    private long msgId;

    /**
     * 阅读时间
     */
    @Tag(2)
    private long timestamp;

    /**
     * 阅读者ID
     */
    @Tag(3)
    private String fromId;

    /**
     * 会话ID
     */
    @Tag(4)
    private String sessionId;

    /**
     * 会话类别
     */
    @Tag(5)
    private int sessionType;

    public String getFromId() {
        return fromId;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Quotes the two string fields but not the numbers, e.g. msgId=7, fromId='u1', sessionId='s1'.
     */
    @Override
    public String toString() {
        return "ReadMessageReport{" +
            "msgId=" + msgId +
            ", timestamp=" + timestamp +
            ", fromId='" + fromId + '\'' +
            ", sessionId='" + sessionId + '\'' +
            ", sessionType=" + sessionType +
            '}';
    }
}
