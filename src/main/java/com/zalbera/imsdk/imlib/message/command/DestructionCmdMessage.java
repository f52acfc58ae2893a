/*
 * Command content that carries a list of message uids as one comma-separated string in the
 * payload's content field. The same list also travels through a Parcel as a long array. decode()
 * rebuilds the list from the string and encode() writes it back in list order.
 */
package com.zalbera.imsdk.imlib.message.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.PersistFlag;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅后即焚命令：通知对方这些消息（服务端消息 id）已被打开，开始销毁倒计时。只在本端使用，不落库。
 */
@MessageTag(flag = PersistFlag.No_Persist)
public class DestructionCmdMessage extends CommandMessage {

    /**
     * The list is final and the getter returns it directly. Callers fill it by adding to the
     * returned list, and decode() clears and refills this same object.
     */
    private final List<Long> burnMessageUIds = new ArrayList<>();

    public DestructionCmdMessage() {
    }

    public List<Long> getBurnMessageUIds() {
        return burnMessageUIds;
    }

    @Override
    public MessagePayload encode() {
        // For example, uids [12, 34] become content "12,34". An empty list gives content "".
        MessagePayload payload = new MessagePayload();
        StringBuilder sb = new StringBuilder();
        for (Long uid : burnMessageUIds) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(uid);
        }
        payload.setContent(sb.toString());
        return payload;
    }

    @Override
    public void decode(MessagePayload payload) {
        // The list is cleared first, so decoding twice does not pile up entries.
        burnMessageUIds.clear();
        // Null or empty content leaves the list empty. A part that is not a number makes
        // Long.parseLong throw NumberFormatException.
        if (payload.getContent() != null && payload.getContent().length() > 0) {
            for (String uid : payload.getContent().split(",")) {
                burnMessageUIds.add(Long.parseLong(uid));
            }
        }
    }

    @Override
    public String digest(Message message) {
        // A null digest means this content supplies no summary text.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Long list is copied into a long[] because Parcel writes arrays of primitive longs.
        // createFromParcel reads the same array back in the same order.
        long[] uids = new long[burnMessageUIds.size()];
        for (int i = 0; i < uids.length; i++) {
            uids[i] = burnMessageUIds.get(i);
        }
        dest.writeLongArray(uids);
    }

    public static final Parcelable.Creator<DestructionCmdMessage> CREATOR = new Parcelable.Creator<DestructionCmdMessage>() {
        @Override
        public DestructionCmdMessage createFromParcel(Parcel source) {
            DestructionCmdMessage message = new DestructionCmdMessage();
            for (long uid : source.createLongArray()) {
                message.burnMessageUIds.add(uid);
            }
            return message;
        }

        @Override
        public DestructionCmdMessage[] newArray(int size) {
            return new DestructionCmdMessage[size];
        }
    };
}
