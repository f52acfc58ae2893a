/*
 * Plain data holder for one read receipt: a message id, a read flag stored as an int, the reader's
 * user id and a time.
 */
package com.zalbera.model;

/**
 * 一条消息被某个用户阅读的记录（消息已读详情）。
 */
public class ProtoReadMessage {
    private long messageId;
    /**
     * An int rather than a boolean; the shown code defines no values beyond the default 0.
     */
    private int read;
    private String userId;
    private long timestamp;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
