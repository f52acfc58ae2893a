/*
 * Plain tip notice whose text travels in the payload's content field. decode and encode read and
 * write only that field, and formatNotification returns the tip, so the digest inherited from
 * NotificationMessage is the tip text. The parcel form holds the tip, the self flag, the mention
 * type and the targets, read back in write order.
 */
package com.zalbera.imsdk.imlib.message.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MentionedType;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.PersistFlag;

/**
 * Tagged with Persist, while the group notices in this package use Persist_And_Count.
 */
@MessageTag(flag = PersistFlag.Persist, type = MessageContentType.NOTIFY_TIPS)
public class InformationNotificationMessage extends NotificationMessage {

    public String tip;

    public InformationNotificationMessage() {
    }

    /**
     * This static factory gives a notice whose tip is the given text and whose other fields are
     * defaults.
     */
    public static InformationNotificationMessage obtain(String notification){
        InformationNotificationMessage message = new InformationNotificationMessage();
        message.tip = notification;
        return message;
    }

    public void decode(MessagePayload payload) {
        // This reads the payload's content field, not the searchable content or base64 used by the
        // other types here, so encode must keep writing the same field.
        tip = payload.getContent();

    }

    public String formatNotification(Message message) {
        return tip;
    }

    public MessagePayload encode() {
        MessagePayload messagePayload = new MessagePayload();
        messagePayload.setContent(tip);
        return messagePayload;
    }

    //region -parcel

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is tip, self flag as one byte, mention type int, then targets, matching the
        // Parcel constructor.
        dest.writeString(tip);
        dest.writeByte(isFromSelf() ? (byte) 1 : (byte) 0);
        dest.writeInt(getMentionedType().getValue());
        dest.writeStringList(getMentionedTargets());

    }

    protected InformationNotificationMessage(Parcel in) {
        this.tip = in.readString();
        this.setFromSelf(in.readByte() != 0);
        this.setMentionedType(MentionedType.setValue(in.readInt()));
        this.setMentionedTargets(in.createStringArrayList());
    }

    /**
     * Android rebuilds an instance through this creator, which calls the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<InformationNotificationMessage> CREATOR = new Parcelable.Creator<InformationNotificationMessage>() {
        @Override
        public InformationNotificationMessage createFromParcel(Parcel source) {
            return new InformationNotificationMessage(source);
        }

        @Override
        public InformationNotificationMessage[] newArray(int size) {
            return new InformationNotificationMessage[size];
        }
    };

    //endregion
}
