/*
 * Asks to mark a conversation read up to a sequence number, naming the conversation target and its
 * type. It has no protostuff tags.
 */
package com.zalbera.imsdk.common.packet.entity;

public class ReadConversationRequest {
    /**
     * 会话ID
     */
    private String target;

    /**
     * 会话类别
     */
    private int type;

    /**
     * 阅读到的最大的SeqNo
     */
    private long seqNo;

    public long getSeqNo() {
        return seqNo;
    }

    public String getTarget() {
        return target;
    }

    public int getType() {
        return type;
    }

    /**
     * Meant to hold the highest sequence number read; nothing here stops it from moving backwards.
     */
    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ReadConversationRequest{" +
            "target='" + target + '\'' +
            ", type=" + type +
            ", seqNo=" + seqNo +
            '}';
    }
}
