package com.zalbera.imsdk.imlib.message.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.PersistFlag;

/**
 * 撤回提示：“某人撤回了一条消息”。operatorId 为撤回者，messageUid 为被撤回的服务端消息 id。
 */
@MessageTag(flag = PersistFlag.Persist, type = MessageContentType.NOTIFY_RECALL)
public class RecallNotificationMessage extends NotificationMessage {

    private String operatorId;
    private long messageUid;

    public RecallNotificationMessage() {
    }

    public RecallNotificationMessage(String operatorId, long messageUid) {
        this.operatorId = operatorId;
        this.messageUid = messageUid;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public long getMessageUid() {
        return messageUid;
    }

    @Override
    public String formatNotification(Message message) {
        return isFromSelf() ? "你撤回了一条消息" : operatorId + " 撤回了一条消息";
    }

    @Override
    public MessagePayload encode() {
        MessagePayload payload = new MessagePayload();
        payload.setContent(operatorId);
        payload.setBase64(String.valueOf(messageUid));
        payload.setSearchableContent(MessageContentType.NOTIFY_RECALL.getSearchableContent());
        return payload;
    }

    @Override
    public void decode(MessagePayload payload) {
        operatorId = payload.getContent();
        if (payload.getBase64() != null) {
            messageUid = Long.parseLong(payload.getBase64());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(operatorId);
        dest.writeLong(messageUid);
    }

    public static final Parcelable.Creator<RecallNotificationMessage> CREATOR = new Parcelable.Creator<RecallNotificationMessage>() {
        @Override
        public RecallNotificationMessage createFromParcel(Parcel source) {
            return new RecallNotificationMessage(source.readString(), source.readLong());
        }

        @Override
        public RecallNotificationMessage[] newArray(int size) {
            return new RecallNotificationMessage[size];
        }
    };
}
