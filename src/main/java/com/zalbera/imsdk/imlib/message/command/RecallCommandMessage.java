/*
 * Holds a recall command that names the message to withdraw by its UId and names the peer it was
 * exchanged with. It also holds the message's send time, conversation type, extra text, and admin
 * and delete flags. The MessageTag marks it as COMMAND_RECALL and persisted. decode fills only the
 * UId and target from a MessagePayload, while the other fields come from setters or a Parcel.
 * writeToParcel and the private Parcel constructor must keep the same field order for a round trip
 * to restore the object.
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
 * 撤回命令消息
 */
@MessageTag(flag = PersistFlag.Persist, type = MessageContentType.COMMAND_RECALL)
public class RecallCommandMessage extends CommandMessage {
    /**
     * 被撤回的消息UId
     */
    private String messageUId;
    /**
     * 被撤回消息的发送时间
     */
    private long sentTime;
    /**
     * 对方用户id
     */
    private String targetId;
    /**
     * 会话类型
     */
    private int conversationType;
    private String extra;
    private boolean isAdmin;
    private boolean isDelete;

    public RecallCommandMessage() {

    }

    /**
     * Turns the numeric uid into its decimal text, so uid 42 gives messageUId "42". sentTime,
     * conversationType, extra and both flags keep their defaults of 0, null and false.
     */
    public RecallCommandMessage(String targetId, long uid) {
        this.targetId = targetId;
        this.messageUId = uid + "";
    }

    /**
     * Reads the UId from the payload's base64 field and the target from its content field.
     * sentTime, conversationType, extra, isAdmin and isDelete are left as they were.
     */
    @Override
    public void decode(MessagePayload payload) {
        messageUId = payload.getBase64();
        targetId = payload.getContent();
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
     * The order is UId, time, target, type, extra, admin, delete. Each boolean goes as one byte, 1
     * for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageUId);
        dest.writeLong(sentTime);
        dest.writeString(targetId);
        dest.writeInt(conversationType);
        dest.writeString(extra);
        dest.writeByte((byte) (isAdmin ? 1 : 0));
        dest.writeByte((byte) (isDelete ? 1 : 0));
    }


    public int getConversationType() {
        return conversationType;
    }

    public String getExtra() {
        return extra;
    }

    public String getMessageUId() {
        return messageUId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFromSelf(boolean fromSelf) {
    }

    public void setMessageUId(String messageUId) {
        this.messageUId = messageUId;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Any nonzero byte counts as true.
     */
    private RecallCommandMessage(Parcel in) {
        messageUId = in.readString();
        sentTime = in.readLong();
        targetId = in.readString();
        conversationType = in.readInt();
        extra = in.readString();
        isAdmin = in.readByte() != 0;
        isDelete = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RecallCommandMessage> CREATOR = new Creator<RecallCommandMessage>() {
        @Override
        public RecallCommandMessage createFromParcel(Parcel source) {
            return new RecallCommandMessage(source);
        }

        @Override
        public RecallCommandMessage[] newArray(int size) {
            return new RecallCommandMessage[size];
        }
    };
}
