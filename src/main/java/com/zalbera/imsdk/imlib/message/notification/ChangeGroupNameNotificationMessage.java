/*
 * Notice that a group's name changed. decode hands the payload's base64 JSON text to
 * JsonUtils.jsonToBean, which builds a temporary instance of this class. It then copies that
 * instance's operator, group id, self flag and name onto this object and keeps the raw text as
 * data. encode returns an empty payload, and the parcel methods neither write nor read any field.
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

@MessageTag(flag = PersistFlag.Persist_And_Count, type = MessageContentType.NOTIFY_GROUP_CHANGE_NAME)
public class ChangeGroupNameNotificationMessage extends GroupNotificationMessage {

    private String name;

    public ChangeGroupNameNotificationMessage() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void decode(MessagePayload payload) {
        try {
            if (payload.getBase64() != null) {
                // Whatever the temporary object holds, nulls included, overwrites this object's
                // operator, group id, self flag and name.
                ChangeGroupNameNotificationMessage message =
                        JsonUtils.jsonToBean(payload.getBase64(), ChangeGroupNameNotificationMessage.class);
                setOperator(message.getOperator());
                setGroupId(message.getGroupId());
                setFromSelf(message.isFromSelf());
                setName(message.getName());
                setData(payload.getBase64());
            }

        } catch (HttpException e) {
            // A conversion failure arrives as HttpException and is only logged. No field changes,
            // and data stays as it was.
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
     * This writes nothing, and the Parcel constructor reads nothing. If a field is ever parceled,
     * both sides must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected ChangeGroupNameNotificationMessage(Parcel in) {

    }

    /**
     * Android rebuilds an instance through this creator, which calls the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ChangeGroupNameNotificationMessage> CREATOR = new Parcelable.Creator<ChangeGroupNameNotificationMessage>() {
        @Override
        public ChangeGroupNameNotificationMessage createFromParcel(Parcel source) {
            return new ChangeGroupNameNotificationMessage(source);
        }

        @Override
        public ChangeGroupNameNotificationMessage[] newArray(int size) {
            return new ChangeGroupNameNotificationMessage[size];
        }
    };
    
    //endregion
}
