package com.zalbera.imsdk.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbera.imsdk.imlib.model.core.UserType;

/**
 * IM 用户信息。nickName 为界面显示的名字，portrait 为头像地址。
 */
public class UserInfo implements Parcelable {
    private String uid;
    private String name;
    private String nickName;
    private String portrait;
    private int gender;
    private String mobile;
    private String email;
    private String address;
    private String company;
    private String social;
    private String extra;
    private long updateDt;
    private UserType type = UserType.NORMAL;
    private String friendAlias;
    private String groupAlias;

    public UserInfo() {
    }

    /**
     * @param uid      用户 id
     * @param name     显示的名字（同时作为昵称）
     * @param portrait 头像地址
     */
    public UserInfo(String uid, String name, String portrait) {
        this.uid = uid;
        this.name = name;
        this.nickName = name;
        this.portrait = portrait;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSocial() {
        return social;
    }

    public void setSocial(String social) {
        this.social = social;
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

    public UserType getType() {
        return type;
    }

    public void setType(UserType type) {
        this.type = type;
    }

    public String getFriendAlias() {
        return friendAlias;
    }

    public void setFriendAlias(String friendAlias) {
        this.friendAlias = friendAlias;
    }

    public String getGroupAlias() {
        return groupAlias;
    }

    public void setGroupAlias(String groupAlias) {
        this.groupAlias = groupAlias;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(nickName);
        dest.writeString(portrait);
        dest.writeInt(gender);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(company);
        dest.writeString(social);
        dest.writeString(extra);
        dest.writeLong(updateDt);
        dest.writeInt(type == null ? 0 : type.getValue());
        dest.writeString(friendAlias);
        dest.writeString(groupAlias);
    }

    protected UserInfo(Parcel in) {
        uid = in.readString();
        name = in.readString();
        nickName = in.readString();
        portrait = in.readString();
        gender = in.readInt();
        mobile = in.readString();
        email = in.readString();
        address = in.readString();
        company = in.readString();
        social = in.readString();
        extra = in.readString();
        updateDt = in.readLong();
        type = UserType.setValue(in.readInt());
        friendAlias = in.readString();
        groupAlias = in.readString();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
