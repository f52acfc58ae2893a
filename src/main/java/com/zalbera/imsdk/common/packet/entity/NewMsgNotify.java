/*
 * Announces new messages on a sync timeline by the timeline type, a sequence number and an id,
 * under protostuff tags 1 to 3.
 */
package com.zalbera.imsdk.common.packet.entity;

import io.protostuff.Tag;

public class NewMsgNotify {
    /**
     * 同步时间线的类型
     */
    @Tag(1)
    private int type;

    @Tag(2)
    private long seqNo;
    @Tag(3)
    private String id;

    /**
     * Leaves type and seqNo at 0 and id null, to be filled through setters.
     */
    public NewMsgNotify() {
    }

    public String getId() {
        return id;
    }

    public long getSeqNo() {
        return seqNo;
    }

    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "NewMsgNotify{" +
            "type=" + type +
            ", seqNo=" + seqNo +
            ", id='" + id + '\'' +
            '}';
    }

    /**
     * Takes the fields in tag order: type, seqNo, id.
     */
    public NewMsgNotify(int type, long seqNo, String id) {
        this.type = type;
        this.seqNo = seqNo;
        this.id = id;
    }
}
