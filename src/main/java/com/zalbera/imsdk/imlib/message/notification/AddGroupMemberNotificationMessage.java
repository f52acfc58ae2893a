/*
 * Notice that members were added to a group, carried on the wire as JSON text in the payload's
 * base64 field with the keys invitor and invitees. decode parses that JSON, sets the two fields
 * and keeps the raw text as the notice data. encode builds the same two keys. The parcel form
 * carries the two names, the group id and the self flag, but not the operator, the data or the
 * mentions.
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

@MessageTag(flag = PersistFlag.Persist_And_Count, type = MessageContentType.NOTIFY_GROUP_ADD_MEMBER)
public class AddGroupMemberNotificationMessage extends GroupNotificationMessage {
    /**
     * Both values are plain strings; invitees is not split into a list here.
     */
    public String invitor;
    public String invitees;

    public AddGroupMemberNotificationMessage() {
    }

    public void decode(MessagePayload payload) {
        try {
            // With no base64 text the method returns without touching any field.
            if (payload.getBase64() != null) {
                JSONObject jsonObject = new JSONObject(new String(payload.getBase64()));
                // optString yields an empty string for a missing key, so a decoded field is never
                // null.
                this.invitor = jsonObject.optString("invitor");
                this.invitees = jsonObject.optString("invitees");
                this.setData(payload.getBase64());
            }
        } catch (JSONException e) {
            // Malformed JSON fails in the JSONObject constructor, before any field is set, and is
            // only logged.
            e.printStackTrace();
        }
    }

    public MessagePayload encode() {
        MessagePayload messagePayload = new MessagePayload();
        try {
            JSONObject jsonObject = new JSONObject();
            // Android's JSONObject drops a key whose value is null, so a null invitor comes back
            // from decode as an empty string.
            jsonObject.put("invitor", invitor);
            jsonObject.put("invitees", invitees);
            messagePayload.setBase64(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON fails, the payload is still returned, with no base64 text.
        return messagePayload;
    }


    //region parcel
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invitor);
        dest.writeString(invitees);
        dest.writeString(groupId);
        dest.writeByte(isFromSelf() ? (byte) 1 : (byte) 0);
    }

    /**
     * There is no super(in) call, so the base class's parcel layout is not used. Fields are read
     * in the order writeToParcel wrote them.
     */
    protected AddGroupMemberNotificationMessage(Parcel in) {
        this.invitor = in.readString();
        this.invitees = in.readString();
        this.groupId = in.readString();
        this.setFromSelf(in.readByte() != 0);

    }

    public static final Parcelable.Creator<AddGroupMemberNotificationMessage> CREATOR = new Parcelable.Creator<AddGroupMemberNotificationMessage>() {
        @Override
        public AddGroupMemberNotificationMessage createFromParcel(Parcel source) {
            return new AddGroupMemberNotificationMessage(source);
        }

        @Override
        public AddGroupMemberNotificationMessage[] newArray(int size) {
            return new AddGroupMemberNotificationMessage[size];
        }
    };

    //endregion
}
