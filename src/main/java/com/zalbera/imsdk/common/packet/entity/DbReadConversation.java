/*
 * Records how far a user has read in one conversation: the user, the conversation target, its type
 * and a sequence number, under protostuff tags 1 to 4.
 */
package com.zalbera.imsdk.common.packet.entity;

import io.protostuff.Tag;

public class DbReadConversation {
    @Tag(1)
    private String userId;

    @Tag(2)
    private String target;

    @Tag(3)
    private int type;

    @Tag(4)
    private long seqNo;

    /**
     * Parameter order (userId, type, target, seqNo) differs from the field and tag order (userId,
     * target, type, seqNo). Type is an int and target a String, so swapping those two fails to
     * compile, but a new parameter of either type could slip in unnoticed.
     */
    public DbReadConversation(String userId, int type, String target, long seqNo) {
        this.userId = userId;
        this.type = type;
        this.target = target;
        this.seqNo = seqNo;
    }

    public long getSeqNo() {
        return seqNo;
    }

    public String getTarget() {
        return target;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "DbReadConversation{" +
            "userId='" + userId + '\'' +
            ", target='" + target + '\'' +
            ", type=" + type +
            ", seqNo=" + seqNo +
            '}';
    }

    /**
     * Leaves userId and target null, and type and seqNo at 0.
     */
    public DbReadConversation() {
    }
}
