/*
 * Carries one chat message: sender and receiver, session and content types, server time, message
 * id, raw content bytes, searchable and extra text, push text and target members, mention data, a
 * persist flag and a sequence number. It extends BaseBody and implements Serializable as well as
 * carrying protostuff tags. Every field is read and written through plain getters and setters with
 * no checks. PullMessageEntityAck returns lists of these.
 */
package com.zalbera.imsdk.common.packet.entity;

import com.zalbera.imsdk.common.packet.base.BaseBody;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 消息实体 消息的对象
 */
public class MessageEntity extends BaseBody implements Serializable {
    /**
     * from id 发送者ID
     */
    @Tag(1)
    private String fromId;

    /**
     * to id 接受者ID
     */
    @Tag(2)
    private String toId;

    /**
     * 消息会话类型
     */
    @Tag(3)
    private int sessionType = -1;

    /**
     * content type 消息类型
     */
    @Tag(4)
    private int contentType;

    /**
     * server time 后台生成的发送时间
     */
    @Tag(5)
    private long serverTime;

    /**
     * msg Id 消息ID
     */
    @Tag(6)
    private long msgId;

    /**
     * data 消息的真实内容
     */
    @Tag(7)
    private byte[] data;

    /**
     * Searchable 消息的可搜索的字段
     */
    @Tag(8)
    private String searchable;

    /**
     * Extra 消息的扩充字段
     */
    @Tag(9)
    private String extra;

    /**
     * Push Content 推送时候的消息内容
     */
    @Tag(11)
    private String pushContent;

    /**
     * Push to Members 推送给多个成员
     */
    @Tag(10)
    private List<String> toMembers;

    /**
     * Tag numbers, not declaration order, decide the encoding: pushContent (11) is declared before
     * toMembers (10). Keep tags 12 to 15 unchanged, or already encoded data decodes into the wrong
     * fields.
     */
    @Tag(12)
    private int mentionedType;

    @Tag(13)
    private List<String> mentionedTargets;

    @Tag(14)
    private int persistFlag;

    @Tag(15)
    private long seqNo;

    public int getContentType() {
        return contentType;
    }

    /**
     * Returns the stored array itself, so writing into it changes this entity.
     */
    public byte[] getData() {
        return data;
    }

    public String getExtra() {
        return extra;
    }

    public String getFromId() {
        return fromId;
    }

    public List<String> getMentionedTargets() {
        return mentionedTargets;
    }

    public int getMentionedType() {
        return mentionedType;
    }

    public long getMsgId() {
        return msgId;
    }

    public int getPersistFlag() {
        return persistFlag;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getSearchable() {
        return searchable;
    }

    public long getSeqNo() {
        return seqNo;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getSessionType() {
        return sessionType;
    }

    public String getToId() {
        return toId;
    }

    public List<String> getToMembers() {
        return toMembers;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Keeps the caller's array by reference; null is accepted.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here; null is
     * accepted.
     */
    public void setMentionedTargets(List<String> mentionedTargets) {
        this.mentionedTargets = mentionedTargets;
    }

    public void setMentionedType(int mentionedType) {
        this.mentionedType = mentionedType;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setPersistFlag(int persistFlag) {
        this.persistFlag = persistFlag;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public void setSearchable(String searchable) {
        this.searchable = searchable;
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Overwrites the -1 set at construction; an entity never given a session type reports -1, not
     * 0.
     */
    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    /**
     * Keeps the caller's list by reference, like setMentionedTargets.
     */
    public void setToMembers(List<String> toMembers) {
        this.toMembers = toMembers;
    }

    /**
     * Prints data through Arrays.toString, one number per byte, e.g. [104, 105] for two bytes or
     * null when unset, so a large payload makes a long string.
     */
    @Override
    public String toString() {
        return "MessageEntity{" +
            "fromId='" + fromId + '\'' +
            ", toId='" + toId + '\'' +
            ", sessionType=" + sessionType +
            ", contentType=" + contentType +
            ", serverTime=" + serverTime +
            ", msgId=" + msgId +
            ", data=" + Arrays.toString(data) +
            ", searchable='" + searchable + '\'' +
            ", extra='" + extra + '\'' +
            ", toMembers=" + toMembers +
            ", pushContent='" + pushContent + '\'' +
            ", mentionedType=" + mentionedType +
            ", mentionedTargets=" + mentionedTargets +
            ", persistFlag=" + persistFlag +
            ", seqNo=" + seqNo +
            '}';
    }
}
