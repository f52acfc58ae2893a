/*
 * Notice that members were removed from a group. decode passes the payload's base64 JSON text to
 * JsonUtils.jsonToBean to build a temporary instance. It then copies that instance's operator,
 * kicked member list, group id and self flag onto this object and keeps the raw text as data.
 * encode returns an empty payload, and the parcel methods write and read no fields.
 */
package com.zalbera.imsdk.imlib.message.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbera.imsdk.imlib.message.core.MessageContentType;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;
import com.zalbera.imsdk.imlib.message.core.MessageTag;
import com.zalbera.imsdk.imlib.message.core.PersistFlag;
import com.zalbera.imsdk.imlib.server.http.HttpException;
import com.zalbera.imsdk.imlib.server.utils.JsonUtils;

import java.util.List;

@MessageTag(flag = PersistFlag.Persist_And_Count, type = MessageContentType.NOTIFY_GROUP_KICK_OFF)
public class KickGroupMemberNotificationMessage extends GroupNotificationMessage {
    /**
     * The list of removed members, taken as-is from the parsed JSON.
     */
    private List<String> kickedMembers;

    public KickGroupMemberNotificationMessage() {
    }

    public List<String> getKickedMembers() {
        return kickedMembers;
    }

    public void setKickedMembers(List<String> kickedMembers) {
        this.kickedMembers = kickedMembers;
    }

    public void decode(MessagePayload payload) {
        try {
            if (payload.getBase64() != null) {
                // Every value copied below comes from this temporary object, so a value it lacks
                // becomes null or false here.
                KickGroupMemberNotificationMessage message =
                        JsonUtils.jsonToBean(payload.getBase64(), KickGroupMemberNotificationMessage.class);
                setOperator(message.getOperator());
                // The list reference is taken over from the temporary object as-is.
                setKickedMembers(message.getKickedMembers());
                setGroupId(message.getGroupId());
                setFromSelf(message.isFromSelf());
                setData(payload.getBase64());
            }
        } catch (HttpException e) {
            // A conversion failure arrives as HttpException and is only logged, leaving all fields
            // and data unchanged.
            e.printStackTrace();
        }
    }

    public MessagePayload encode() {
        // No fields are put into this payload.
        return new MessagePayload();
    }


    //region parcel
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written here, and the Parcel constructor reads nothing; if either side starts
     * parceling a field, the other must match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected KickGroupMemberNotificationMessage(Parcel in) {

    }

    /**
     * Android rebuilds an instance through this creator, which calls the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<KickGroupMemberNotificationMessage> CREATOR = new Parcelable.Creator<KickGroupMemberNotificationMessage>() {
        @Override
        public KickGroupMemberNotificationMessage createFromParcel(Parcel source) {
            return new KickGroupMemberNotificationMessage(source);
        }

        @Override
        public KickGroupMemberNotificationMessage[] newArray(int size) {
            return new KickGroupMemberNotificationMessage[size];
        }
    };
    //endregion
}
