package com.zalbera.imsdk.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群（讨论组）信息。
 */
public class GroupInfo implements Parcelable {

    public enum GroupType {
        NORMAL(0),
        FREE(1),
        RESTRICTED(2);

        private final int value;

        GroupType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static GroupType type(int value) {
            for (GroupType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NORMAL;
        }
    }

    private String target;
    private String groupName;
    private String portrait;
    private String owner;
    private GroupType type = GroupType.NORMAL;
    private int memberCount;
    private String extra;
    private long updateDt;

    public GroupInfo() {
    }

    public GroupInfo(String target, String groupName, String portrait) {
        this.target = target;
        this.groupName = groupName;
        this.portrait = portrait;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public GroupType getType() {
        return type;
    }

    public void setType(GroupType type) {
        this.type = type;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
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
        dest.writeString(target);
        dest.writeString(groupName);
        dest.writeString(portrait);
        dest.writeString(owner);
        dest.writeInt(type == null ? 0 : type.value());
        dest.writeInt(memberCount);
        dest.writeString(extra);
        dest.writeLong(updateDt);
    }

    protected GroupInfo(Parcel in) {
        target = in.readString();
        groupName = in.readString();
        portrait = in.readString();
        owner = in.readString();
        type = GroupType.type(in.readInt());
        memberCount = in.readInt();
        extra = in.readString();
        updateDt = in.readLong();
    }

    public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
        @Override
        public GroupInfo createFromParcel(Parcel source) {
            return new GroupInfo(source);
        }

        @Override
        public GroupInfo[] newArray(int size) {
            return new GroupInfo[size];
        }
    };
}
