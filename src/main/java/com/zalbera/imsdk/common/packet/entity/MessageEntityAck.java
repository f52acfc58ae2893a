/*
 * Acknowledges a stored message by returning its message id, sequence number, server receive time,
 * a related id and the session type, under protostuff tags 1 to 5. It has only the implicit no-arg
 * constructor, so it is built empty and filled through setters.
 */
package com.zalbera.imsdk.common.packet.entity;

import io.protostuff.Tag;

public class MessageEntityAck {
    /**
     * msg ID
     */
    @Tag(1)
    private long messageId;


    /**
     * Sequence number
     */
    @Tag(2)
    private long seqNo;


    /**
     * server time  服务器接受时间
     */
    @Tag(3)
    private long messageServerTime;

    /**
     * related id
     */
    @Tag(4)
    private String relatedId;

    /**
     * 会话类别
     */
    @Tag(5)
    private int sessionType;


    public long getMessageId() {
        return messageId;
    }

    public long getMessageServerTime() {
        return messageServerTime;
    }

    public String getRelatedId() {
        return relatedId;
    }

    public long getSeqNo() {
        return seqNo;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setMessageServerTime(long messageServerTime) {
        this.messageServerTime = messageServerTime;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    /**
     * Quotes only relatedId, the one string field; a null relatedId prints as 'null' inside
     * quotes.
     */
    @Override
    public String toString() {
        return "MessageEntityAck{" +
            "messageId=" + messageId +
            ", seqNo=" + seqNo +
            ", messageServerTime=" + messageServerTime +
            ", relatedId='" + relatedId + '\'' +
            ", sessionType=" + sessionType +
            '}';
    }
}
