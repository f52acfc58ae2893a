package com.zalbera.imsdk.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbera.imsdk.imlib.message.Message;

/**
 * 会话列表里的一项：会话标识、最后一条消息、时间、草稿、未读数、置顶和免打扰。
 */
public class Conversation implements Parcelable {

    /**
     * 会话的消息提醒状态。
     */
    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB(0),
        NOTIFY(1);

        private final int value;

        ConversationNotificationStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private ConversationInfo conversationInfo;
    private Message lastMessage;
    private long timestamp;
    private String draft;
    private UnreadCount unreadCount = new UnreadCount();
    private boolean top;
    private boolean silent;

    public Conversation() {
    }

    public ConversationInfo getConversation() {
        return conversationInfo;
    }

    public ConversationInfo getConversationInfo() {
        return conversationInfo;
    }

    public void setConversationInfo(ConversationInfo conversationInfo) {
        this.conversationInfo = conversationInfo;
    }

    public Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message lastMessage) {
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

    public UnreadCount getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(UnreadCount unreadCount) {
        this.unreadCount = unreadCount;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(conversationInfo, flags);
        dest.writeParcelable(lastMessage, flags);
        dest.writeLong(timestamp);
        dest.writeString(draft);
        dest.writeParcelable(unreadCount, flags);
        dest.writeInt(top ? 1 : 0);
        dest.writeInt(silent ? 1 : 0);
    }

    protected Conversation(Parcel in) {
        conversationInfo = in.readParcelable(ConversationInfo.class.getClassLoader());
        lastMessage = in.readParcelable(Message.class.getClassLoader());
        timestamp = in.readLong();
        draft = in.readString();
        unreadCount = in.readParcelable(UnreadCount.class.getClassLoader());
        top = in.readInt() == 1;
        silent = in.readInt() == 1;
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
