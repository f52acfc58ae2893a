/*
 * Plain data holder for one stored conversation; every field is read and set through getters and
 * setters that check nothing.
 */
package com.zalbera.model;

/**
 * IM 服务进程里保存的一个会话。conversationType 为 ConversationInfo.ConversationType 的数值。
 */
public class ProtoConversationInfo {
    /**
     * Primitive fields start at 0 or false and reference fields at null until a setter runs.
     */
    private int conversationType;
    private String target;
    /**
     * A reference to the full stored message, not just its id; it is null until set.
     */
    private ProtoMessage lastMessage;
    private long timestamp;
    private String draft;
    private int unreadCount;
    private boolean top;
    private boolean silent;

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public ProtoMessage getLastMessage() {
        return lastMessage;
    }

    /**
     * Stores the given object itself, so later changes the caller makes to it show through here.
     */
    public void setLastMessage(ProtoMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * top and silent are independent flags; setting one never changes the other.
     */
    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
