/*
 * Describes a revoked message by a string id, a related id, and an int type for the sync timeline,
 * under protostuff tags 1 to 3.
 */
package com.zalbera.imsdk.common.packet.entity;

import io.protostuff.Tag;

public class MsgRevokeNotify {
    /**
     * 消息ID
     */
    @Tag(1)
    private String msgId;

    /**
     * 相关者ID
     */
    @Tag(2)
    private String relatedId;

    /**
     * 同步时间线的类型
     */
    @Tag(3)
    private int type;

    public String getMsgId() {
        return msgId;
    }

    public String getRelatedId() {
        return relatedId;
    }

    /**
     * MsgReadNotifyPacket.Body copies all three values of this class one to one in its
     * constructor.
     */
    public int getType() {
        return type;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MsgRevokeNotify{" +
            "msgId='" + msgId + '\'' +
            ", relatedId='" + relatedId + '\'' +
            ", type=" + type +
            '}';
    }
}
