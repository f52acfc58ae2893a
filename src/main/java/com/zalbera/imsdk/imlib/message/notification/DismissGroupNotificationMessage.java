/*
 * Notice that a group was dismissed, carried as JSON text in the payload's base64 field with the
 * keys groupId and operator. decode sets the group id through the protected field and the operator
 * through its setter, and keeps the raw JSON as data. encode writes those two keys back. The
 * parcel form carries the group id, the operator, the self flag and the mentions, so the operator
 * survives a parcel round trip here, which it does not for the add and create notices.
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

@MessageTag(flag = PersistFlag.Persist_And_Count, type = MessageContentType.NOTIFY_GROUP_DISMISS)
public class DismissGroupNotificationMessage extends GroupNotificationMessage {

    public DismissGroupNotificationMessage() {
    }

    public void decode(MessagePayload payload) {
        try {
            // With no base64 text, every field keeps its previous value.
            if (payload.getBase64() != null) {
                JSONObject jsonObject = new JSONObject(new String(payload.getBase64()));
                // optString gives an empty string for a missing key, so after a successful decode
                // groupId is never null.
                this.groupId = jsonObject.optString("groupId");
                this.setOperator(jsonObject.optString("operator"));
                // The self flag and mentions are not in the JSON, so decode leaves them as they
                // were.
                this.setData(payload.getBase64());
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and no field changes because parsing fails before any
            // assignment.
            e.printStackTrace();
        }
    }

    public MessagePayload encode() {
        MessagePayload messagePayload = new MessagePayload();
        try {
            JSONObject jsonObject = new JSONObject();
            // Android's JSONObject drops a key with a null value, so a null group id decodes back
            // as an empty string.
            jsonObject.put("groupId", groupId);
            jsonObject.put("operator", getOperator());
            messagePayload.setBase64(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON fails, the payload is returned without base64 text.
        return messagePayload;
    }


    //region parcel

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: group id, operator, the self flag as a single byte, then mention type and targets.
        dest.writeString(this.groupId);
        dest.writeString(this.getOperator());
        dest.writeByte((byte) (this.isFromSelf() ? 1 : 0));
        // The mention type travels as its int value and comes back through MentionedType.setValue.
        dest.writeInt(this.getMentionedType().getValue());
        dest.writeStringList(this.getMentionedTargets());
    }

    /**
     * Reads group id, operator, self flag, mention type and targets in write order.
     */
    protected DismissGroupNotificationMessage(Parcel in) {
        this.groupId = in.readString();
        this.setOperator(in.readString());
        this.setFromSelf(in.readByte() != 0);
        this.setMentionedType(MentionedType.setValue(in.readInt()));
        this.setMentionedTargets(in.createStringArrayList());

    }

    /**
     * Android rebuilds an instance through this creator, which calls the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DismissGroupNotificationMessage> CREATOR = new Parcelable.Creator<DismissGroupNotificationMessage>() {
        @Override
        public DismissGroupNotificationMessage createFromParcel(Parcel source) {
            return new DismissGroupNotificationMessage(source);
        }

        @Override
        public DismissGroupNotificationMessage[] newArray(int size) {
            return new DismissGroupNotificationMessage[size];
        }
    };

    //endregion
}
