package com.zalbera.imsdk.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息已读详情的一项：哪个用户在什么时间是否读了这条消息。
 */
public class ReadMessage implements Parcelable {
    private long messageId;
    private int read;
    private String userId;
    private long timestamp;

    public ReadMessage() {
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(messageId);
        dest.writeInt(read);
        dest.writeString(userId);
        dest.writeLong(timestamp);
    }

    protected ReadMessage(Parcel in) {
        messageId = in.readLong();
        read = in.readInt();
        userId = in.readString();
        timestamp = in.readLong();
    }

    public static final Creator<ReadMessage> CREATOR = new Creator<ReadMessage>() {
        @Override
        public ReadMessage createFromParcel(Parcel source) {
            return new ReadMessage(source);
        }

        @Override
        public ReadMessage[] newArray(int size) {
            return new ReadMessage[size];
        }
    };
}
