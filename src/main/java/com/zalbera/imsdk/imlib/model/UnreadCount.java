package com.zalbera.imsdk.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 未读数：未读消息数和其中 @ 到自己的消息数。
 */
public class UnreadCount implements Parcelable {
    private int unread;
    private int unreadMention;

    public UnreadCount() {
    }

    public UnreadCount(int unread) {
        this.unread = unread;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getUnreadMention() {
        return unreadMention;
    }

    public void setUnreadMention(int unreadMention) {
        this.unreadMention = unreadMention;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(unread);
        dest.writeInt(unreadMention);
    }

    protected UnreadCount(Parcel in) {
        unread = in.readInt();
        unreadMention = in.readInt();
    }

    public static final Creator<UnreadCount> CREATOR = new Creator<UnreadCount>() {
        @Override
        public UnreadCount createFromParcel(Parcel source) {
            return new UnreadCount(source);
        }

        @Override
        public UnreadCount[] newArray(int size) {
            return new UnreadCount[size];
        }
    };
}
