/*
 * Carries a read-receipt command whose only own field is the send time of the last message. The
 * MessageTag marks it as COMMAND_READ and persisted, and MessageContent.getType and getPersistFlag
 * read those values back. Parcel support writes and reads that single long, so a
 * ReadReceiptMessage passed through a Parcel keeps only that time.
 */
package com.zalbera.imsdk.imlib.message.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.PersistFlag;

/**
 * 已读状态消息（ReadReceipt）
 */
@MessageTag(flag = PersistFlag.Persist, type = MessageContentType.COMMAND_READ)
public class ReadReceiptMessage extends CommandMessage {
    /**
     * 最后一条消息发送时间
     */
    private long lastMessageSendTime;

    public long getLastMessageSendTime() {
        return lastMessageSendTime;
    }

    public void setLastMessageSendTime(long lastMessageSendTime) {
        this.lastMessageSendTime = lastMessageSendTime;
    }

    public ReadReceiptMessage() {
    }

    @Override
    public void decode(MessagePayload payload) {

    }

    @Override
    public MessagePayload encode() {
        return null;
    }

    @Override
    public String digest(Message message) {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only lastMessageSendTime, and the private Parcel constructor reads the same long
     * back. Any field added here must be read there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.lastMessageSendTime);
    }

    private ReadReceiptMessage(Parcel in) {
        this.lastMessageSendTime = in.readLong();
    }

    /**
     * Required by Parcelable. createFromParcel goes through the private constructor, and newArray
     * returns a typed array of the requested size with null elements.
     */
    public static final Parcelable.Creator<ReadReceiptMessage> CREATOR = new Parcelable.Creator<ReadReceiptMessage>() {
        @Override
        public ReadReceiptMessage createFromParcel(Parcel source) {
            return new ReadReceiptMessage(source);
        }

        @Override
        public ReadReceiptMessage[] newArray(int size) {
            return new ReadReceiptMessage[size];
        }
    };
}
