/*
 * Notice that a group was created, carried as JSON text in the payload's base64 field with the
 * keys creator and groupName. decode parses the JSON into the two public fields and keeps the raw
 * text as data. encode writes the same two keys back. The parcel form holds creator, group name,
 * group id and the self flag; the operator, the data and the mentions are not parceled.
 */
package com.zalbera.imsdk.imlib.message.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbera.imsdk.imlib.message.core.MentionedType;
import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.PersistFlag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = PersistFlag.Persist_And_Count, type = MessageContentType.NOTIFY_GROUP_CREATE)
public class CreateGroupNotificationMessage extends GroupNotificationMessage {
    /**
     * Both fields are public and are read and written directly, with no accessors.
     */
    public String creator;
    public String groupName;

    public CreateGroupNotificationMessage() {
    }

    public void decode(MessagePayload payload) {
        try {
            // With no base64 text, decode returns and leaves every field unchanged.
            if (payload.getBase64() != null) {
                JSONObject jsonObject = new JSONObject(new String(payload.getBase64()));
                // A missing key gives an empty string from optString, not null.
                this.creator = jsonObject.optString("creator");
                this.groupName = jsonObject.optString("groupName");
                this.setData(payload.getBase64());
            }
        } catch (JSONException e) {
            // Malformed JSON throws in the JSONObject constructor before any field is set, and is
            // only logged.
            e.printStackTrace();
        }
    }

    public MessagePayload encode() {
        MessagePayload messagePayload = new MessagePayload();
        try {
            JSONObject jsonObject = new JSONObject();
            // Android's JSONObject removes a key whose value is null, so a null creator decodes
            // back as an empty string.
            jsonObject.put("creator", creator);
            jsonObject.put("groupName", groupName);
            messagePayload.setBase64(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSON failure the payload is still returned, without base64 text.
        return messagePayload;
    }

    //region parcel

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(creator);
        dest.writeString(groupName);
        dest.writeString(groupId);
        dest.writeByte(isFromSelf() ? (byte) 1 : (byte) 0);
    }

    /**
     * There is no super(in) call, so fields come back only in this class's write order: creator,
     * group name, group id, self flag.
     */
    protected CreateGroupNotificationMessage(Parcel in) {
        this.creator = in.readString();
        this.groupName = in.readString();
        this.groupId = in.readString();
        this.setFromSelf(in.readByte() != 0);

    }

    public static final Parcelable.Creator<CreateGroupNotificationMessage> CREATOR = new Parcelable.Creator<CreateGroupNotificationMessage>() {
        @Override
        public CreateGroupNotificationMessage createFromParcel(Parcel source) {
            return new CreateGroupNotificationMessage(source);
        }

        @Override
        public CreateGroupNotificationMessage[] newArray(int size) {
            return new CreateGroupNotificationMessage[size];
        }
    };

    //endregion
}
