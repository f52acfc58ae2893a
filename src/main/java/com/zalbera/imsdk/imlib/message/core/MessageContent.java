/*
 * Defines the base that every message body extends: subclasses supply encode, decode and digest.
 * Type and persistence are read at runtime from the MessageTag on the concrete class. It also
 * holds shared content text, burn-after-reading state, and an @ info object that several accessors
 * delegate to. Parcel writing is left to the concrete subclasses.
 */
package com.zalbera.imsdk.imlib.message.core;

import android.os.Parcelable;

import com.zalbera.imsdk.imlib.message.Message;

import java.util.List;

/**
 * 消息内容
 * 1、各种类型消息的基类，适用于自定义消息
 * 2、消息类型和存储标识通过MessageTag注解获取，未加注解时为UNKNOWN和No_Persist
 * 3、消息编码encode
 * 4、消息解码decode
 * 5、消息摘要digest
 */
public abstract class MessageContent implements Parcelable {
    private String content;
    private boolean isDestruct;
    private long destructTime;

    /**
     * @ 提醒信息
     */
    private MentionedInfo mentionedInfo = new MentionedInfo();

    /**
     * 编码
     *
     * @return 编码结果的MessagePayload
     */
    public abstract MessagePayload encode();

    /**
     * 解码
     *
     * @param payload 待解码的数据
     */
    public abstract void decode(MessagePayload payload);

    /**
     * 消息摘要
     *
     * @param message 所属消息
     * @return 摘要文本
     */
    public abstract String digest(Message message);

    /**
     * 获取消息类型
     *
     * @return 注解中的类型，未加注解时为UNKNOWN
     */
    public MessageContentType getType() {
        // getAnnotation inspects the runtime class, so a ReadReceiptMessage yields COMMAND_READ.
        // It sees the tag only if MessageTag is retained at runtime.
        MessageTag tag = this.getClass().getAnnotation(MessageTag.class);
        if (tag != null) {
            return tag.type();
        } else {
            return MessageContentType.UNKNOWN;
        }
    }

    public String getContent() {
        return content;
    }

    public long getDestructTime() {
        return destructTime;
    }

    public MentionedInfo getMentionedInfo() {
        return mentionedInfo;
    }

    /**
     * These delegating methods assume mentionedInfo is non-null. The field initializer guarantees
     * that until setMentionedInfo replaces it.
     */
    public List<String> getMentionedTargets() {
        return mentionedInfo.getMentionedTargets();
    }

    public MentionedType getMentionedType() {
        return mentionedInfo.getMentionedType();
    }

    public PersistFlag getPersistFlag() {
        PersistFlag flag;
        // Classes without the tag are treated as not persisted.
        MessageTag messageTag = this.getClass().getAnnotation(MessageTag.class);
        if (messageTag != null) {
            flag = messageTag.flag();
        } else {
            flag = PersistFlag.No_Persist;
        }

        return flag;
    }

    public boolean isDestruct() {
        return isDestruct;
    }

    /**
     * 自己是否在被 @ 的范围
     *
     * @param userId 用户id
     * @return 是否被 @
     */
    public boolean isMentioned(String userId) {
        // ALL matches every userId, including null. PART matches only when the target list
        // contains the id: targets ["a","b"] give true for "a" and false for "c". NONE, or PART
        // with null targets, gives false.
        if (mentionedInfo.getMentionedType() == MentionedType.ALL) {
            return true;
        } else if (mentionedInfo.getMentionedType() == MentionedType.PART
                && mentionedInfo.getMentionedTargets() != null) {
            if (mentionedInfo.getMentionedTargets().contains(userId)) {
                return true;
            }
        }
        return false;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDestruct(boolean destruct) {
        isDestruct = destruct;
    }

    public void setDestructTime(long destructTime) {
        this.destructTime = destructTime;
    }

    public void setMentionedInfo(MentionedInfo mentionedInfo) {
        this.mentionedInfo = mentionedInfo;
    }

    /**
     * Changes the shared MentionedInfo in place, so a caller still holding the object passed to
     * setMentionedInfo sees the change. The PART non-empty check is not applied here.
     */
    public void setMentionedTargets(List<String> list) {
        mentionedInfo.setMentionedTargets(list);
    }

    public void setMentionedType(MentionedType mentionedType) {
        mentionedInfo.setMentionedType(mentionedType);
    }
}
