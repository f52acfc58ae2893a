/*
 * Notification content for a member leaving a group. decode() parses the payload's base64 field as
 * JSON text, sets groupId and operator from it, and keeps the raw JSON string as data. encode()
 * sends only that stored string back in base64. The parcel form writes groupId, operator and data
 * in that order, and CREATOR reads them in the same order.
 */
package com.zalbera.imsdk.imlib.message.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.PersistFlag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退群通知（NOTIFY_GROUP_QUIT）：base64 里的 JSON 为 {"groupId", "operator"}，operator 为退出的成员。
 */
@MessageTag(flag = PersistFlag.Persist_And_Count, type = MessageContentType.NOTIFY_GROUP_QUIT)
public class QuitGroupNotificationMessage extends GroupNotificationMessage {

    public QuitGroupNotificationMessage() {
    }

    @Override
    public void decode(MessagePayload payload) {
        try {
            // A null base64 field skips parsing and leaves all fields unset.
            if (payload.getBase64() != null) {
                // The base64 field holds plain JSON text, which is parsed directly with no decode
                // step. If the text is not valid JSON, the constructor throws before any setter
                // runs.
                JSONObject jsonObject = new JSONObject(payload.getBase64());
                // optString returns "" for a missing key, so an absent groupId or operator becomes
                // "" rather than null.
                setGroupId(jsonObject.optString("groupId"));
                setOperator(jsonObject.optString("operator"));
                // The raw JSON is kept so that encode() can send it back unchanged.
                setData(payload.getBase64());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public MessagePayload encode() {
        MessagePayload payload = new MessagePayload();
        // Only data is encoded. Changes made to groupId or operator through their setters do not
        // reach the payload unless data is updated too.
        payload.setBase64(getData());
        return payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is groupId, operator, data. createFromParcel must read in this same
        // order.
        dest.writeString(getGroupId());
        dest.writeString(getOperator());
        dest.writeString(getData());
    }

    public static final Parcelable.Creator<QuitGroupNotificationMessage> CREATOR = new Parcelable.Creator<QuitGroupNotificationMessage>() {
        @Override
        public QuitGroupNotificationMessage createFromParcel(Parcel source) {
            QuitGroupNotificationMessage message = new QuitGroupNotificationMessage();
            message.setGroupId(source.readString());
            message.setOperator(source.readString());
            message.setData(source.readString());
            return message;
        }

        @Override
        public QuitGroupNotificationMessage[] newArray(int size) {
            return new QuitGroupNotificationMessage[size];
        }
    };
}
