package com.zalbera.imsdk.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群成员：群 id、成员 id、群内昵称和成员类型。
 */
public class GroupMember implements Parcelable {

    public enum GroupMemberType {
        NORMAL(0),
        MANAGER(1),
        OWNER(2),
        REMOVED(3);

        private final int value;

        GroupMemberType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static GroupMemberType type(int value) {
            for (GroupMemberType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NORMAL;
        }
    }

    private String groupId;
    private String memberId;
    private String alias;
    private GroupMemberType type = GroupMemberType.NORMAL;
    private long updateDt;

    public GroupMember() {
    }

    public GroupMember(String groupId, String memberId, String alias) {
        this.groupId = groupId;
        this.memberId = memberId;
        this.alias = alias;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public GroupMemberType getType() {
        return type;
    }

    public void setType(GroupMemberType type) {
        this.type = type;
    }

    public long getUpdateDt() {
        return updateDt;
    }

    public void setUpdateDt(long updateDt) {
        this.updateDt = updateDt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(memberId);
        dest.writeString(alias);
        dest.writeInt(type == null ? 0 : type.value());
        dest.writeLong(updateDt);
    }

    protected GroupMember(Parcel in) {
        groupId = in.readString();
        memberId = in.readString();
        alias = in.readString();
        type = GroupMemberType.type(in.readInt());
        updateDt = in.readLong();
    }

    public static final Creator<GroupMember> CREATOR = new Creator<GroupMember>() {
        @Override
        public GroupMember createFromParcel(Parcel source) {
            return new GroupMember(source);
        }

        @Override
        public GroupMember[] newArray(int size) {
            return new GroupMember[size];
        }
    };
}
