/*
 * Message content used when a payload cannot be mapped to a known type. It stores whatever payload
 * it is given, hands that same payload back from encode(), and shows a fixed digest text. The
 * parcel form carries no fields.
 */
package com.zalbera.imsdk.imlib.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbera.imsdk.imlib.message.core.MessageContent;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.PersistFlag;

/**
 * 未注册或无法解码的消息内容，保留原始载荷，界面显示为“未知消息”。
 */
@MessageTag(type = MessageContentType.UNKNOWN, flag = PersistFlag.Persist)
public class UnknownMessage extends MessageContent {

    /**
     * Holds the payload exactly as decode() received it. It stays null until decode() or the
     * setter runs.
     */
    private MessagePayload orignalPayload;

    public UnknownMessage() {
    }

    public MessagePayload getOrignalPayload() {
        return orignalPayload;
    }

    public void setOrignalPayload(MessagePayload orignalPayload) {
        this.orignalPayload = orignalPayload;
    }

    @Override
    public MessagePayload encode() {
        // An instance that was never decoded, or one rebuilt from a parcel, encodes to a fresh
        // empty MessagePayload instead of null.
        return orignalPayload != null ? orignalPayload : new MessagePayload();
    }

    @Override
    public void decode(MessagePayload payload) {
        // No parsing is done; the payload object itself is kept as given.
        this.orignalPayload = payload;
    }

    @Override
    public String digest(Message message) {
        return "[未知消息]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<UnknownMessage> CREATOR = new Parcelable.Creator<UnknownMessage>() {
        @Override
        public UnknownMessage createFromParcel(Parcel source) {
            // The parcel holds no data, so this returns an empty instance whose encode() yields an
            // empty payload.
            return new UnknownMessage();
        }

        @Override
        public UnknownMessage[] newArray(int size) {
            return new UnknownMessage[size];
        }
    };
}
