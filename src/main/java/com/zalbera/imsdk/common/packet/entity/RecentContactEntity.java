/*
 * Summarises one conversation in a recent-contacts list: its id and session type, the shown
 * message's time and content, an unread count, the latest and the last-read sequence numbers, and
 * the latest message time, under protostuff tags 1 to 8. It is Serializable and travels as
 * elements of RecentContactsAck's list. Each field is set on its own; none is derived from another
 * here.
 */
package com.zalbera.imsdk.common.packet.entity;

import io.protostuff.Tag;

import java.io.Serializable;

public class RecentContactEntity implements Serializable {
    /**
     * 会话ID
     */
    @Tag(1)
    private String id;

    /**
     * 会话类别
     */
    @Tag(2)
    private int sessionType;

    /**
     * 最后展示的消息时间
     */
    @Tag(3)
    private long lastContentTime;

    /**
     * 最后未读消息数
     */
    @Tag(4)
    private int needReceiveMsgCount;

    /**
     * 最后展示的消息内容
     */
    @Tag(5)
    private String content;

    /**
     * 最大的SeqNo
     */
    @Tag(6)
    private long lastSeqNo;

    /**
     * 已读的最后SeqNo
     */
    @Tag(7)
    private long readLastSeqNo;

    /**
     * 最后的消息时间
     */
    @Tag(8)
    private long lastMsgTime;

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public long getLastContentTime() {
        return lastContentTime;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public long getLastSeqNo() {
        return lastSeqNo;
    }

    public int getNeedReceiveMsgCount() {
        return needReceiveMsgCount;
    }

    public long getReadLastSeqNo() {
        return readLastSeqNo;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * lastContentTime and lastMsgTime are separate longs; setting one leaves the other unchanged.
     */
    public void setLastContentTime(long lastContentTime) {
        this.lastContentTime = lastContentTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    /**
     * lastSeqNo and readLastSeqNo are stored independently; nothing keeps readLastSeqNo at or
     * below lastSeqNo.
     */
    public void setLastSeqNo(long lastSeqNo) {
        this.lastSeqNo = lastSeqNo;
    }

    /**
     * The unread count is stored as given, not computed from lastSeqNo and readLastSeqNo, so
     * callers must keep it in step when those change.
     */
    public void setNeedReceiveMsgCount(int needReceiveMsgCount) {
        this.needReceiveMsgCount = needReceiveMsgCount;
    }

    public void setReadLastSeqNo(long readLastSeqNo) {
        this.readLastSeqNo = readLastSeqNo;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    @Override
    public String toString() {
        return "RecentContactEntity{" +
            "id='" + id + '\'' +
            ", sessionType=" + sessionType +
            ", lastContentTime=" + lastContentTime +
            ", needReceiveMsgCount=" + needReceiveMsgCount +
            ", content='" + content + '\'' +
            ", lastSeqNo=" + lastSeqNo +
            ", readLastSeqNo=" + readLastSeqNo +
            ", lastMsgTime=" + lastMsgTime +
            '}';
    }
}
