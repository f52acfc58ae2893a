/*
 * Plain data holder for a stored user: id, names, portrait, contact and profile text, a numeric
 * kind, an update time and two alias strings.
 */
package com.zalbera.model;

/**
 * IM 服务进程里保存的用户信息。
 */
public class ProtoUserInfo {
    private String uid;
    /**
     * name and displayName are separate strings; nothing here works out one from the other.
     */
    private String name;
    private String displayName;
    private String portrait;
    /**
     * Raw int; the shown code defines no values beyond the default 0.
     */
    private int gender;
    private String mobile;
    private String email;
    private String address;
    private String company;
    /**
     * social and extra are free text, and no format is checked here.
     */
    private String social;
    private String extra;
    /**
     * Update time held as a long; this class does not fix its unit.
     */
    private long updateDt;
    /**
     * Numeric user kind, stored raw without range checks.
     */
    private int type;
    /**
     * friendAlias and groupAlias are two separate alias strings, both null until set.
     */
    private String friendAlias;
    private String groupAlias;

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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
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
}
