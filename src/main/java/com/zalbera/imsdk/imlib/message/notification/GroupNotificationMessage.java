/*
 * Shared base for group notices. It holds the group id, the operator and the raw data text that
 * subclasses fill in their own decode. Its own decode does nothing, and encode and
 * formatNotification both return null, so a subclass that does not override formatNotification
 * gets a null digest through NotificationMessage. Its parcel layout is group id, self flag,
 * mention type and targets; the add, create, dismiss, change-name and kick notices replace both
 * writeToParcel and the Parcel constructor.
 */
package com.zalbera.imsdk.imlib.message.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbera.imsdk.imlib.message.Message;
import com.zalbera.imsdk.imlib.message.core.MentionedType;
import com.zalbera.imsdk.imlib.message.core.MessagePayload;

public class GroupNotificationMessage extends NotificationMessage {

    /**
     * This field is protected so that subclass decode and parcel code can assign it directly.
     */
    protected String groupId;

    /**
     * Subclasses store the payload's raw JSON text here after parsing it.
     */
    private String data;
    private String operator;

    public GroupNotificationMessage() {
    }

    public String getData() {
        return data;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOperator() {
        return operator;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    @Override
    public void decode(MessagePayload messagePayload) {

    }

    @Override
    public String formatNotification(Message message) {
        return null;
    }

    @Override
    public MessagePayload encode() {
        // Callers of encode on this base class get null, not an empty payload.
        return null;
    }

    //region parcel

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeByte((byte) (this.isFromSelf() ? 1 : 0));
        dest.writeInt(this.getMentionedType().getValue());
        dest.writeStringList(this.getMentionedTargets());
    }

    /**
     * The operator and data are not in this parcel layout, so a restored copy has them null.
     */
    protected GroupNotificationMessage(Parcel in) {
        this.groupId = in.readString();
        this.setFromSelf(in.readByte() != 0);
        this.setMentionedType(MentionedType.setValue(in.readInt()));
        this.setMentionedTargets(in.createStringArrayList());

    }

    public static final Parcelable.Creator<GroupNotificationMessage> CREATOR = new Parcelable.Creator<GroupNotificationMessage>() {
        @Override
        public GroupNotificationMessage createFromParcel(Parcel source) {
            return new GroupNotificationMessage(source);
        }

        @Override
        public GroupNotificationMessage[] newArray(int size) {
            return new GroupNotificationMessage[size];
        }
    };

    //endregion
}
