/*
 * Carries a parent's identity and contact details in six string fields, and implements Android
 * Parcelable so an instance can travel between components inside a Parcel. writeToParcel writes
 * the fields in a fixed order, and the protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order. The no-argument constructor leaves every field null until
 * its setter is called.
 */
package cn.com.obretec.xiaobilin.models;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * 家长信息
 */
public class ParentBaseInfo extends BaseEntity implements Parcelable{

    private String parentId;
    private String parentName;
    private String parentRegUserName;
    private String phone;
    private String sex;
    private String role;

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentRegUserName() {
        return parentRegUserName;
    }

    public String getPhone() {
        return phone;
    }

    public String getRole() {
        return role;
    }

    public String getSex() {
        return sex;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setParentRegUserName(String parentRegUserName) {
        this.parentRegUserName = parentRegUserName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Needed alongside the Parcel constructor so an empty instance can still be built and filled
     * through setters.
     */
    public ParentBaseInfo() {

    }


    @Override
    public String toString() {
        // The output includes phone, so logging this object writes the parent's phone number to
        // the log.
        return "ParentBaseInfo(parentId=" + getParentId() + ", parentName=" + getParentName() + ", parentRegUserName=" + getParentRegUserName() + ", phone=" + getPhone() + ", sex=" + getSex() + ", role=" + getRole() + ")";
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are placed in the
        // parcel.
        return 0;
    }

    /**
     * The order parentId, parentName, parentRegUserName, phone, sex, role must stay identical to
     * the reads in the Parcel constructor; if either list is reordered, values land in the wrong
     * fields without any error.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.parentId);
        parcel.writeString(this.parentName);
        parcel.writeString(this.parentRegUserName);
        parcel.writeString(this.phone);
        parcel.writeString(this.sex);
        parcel.writeString(this.role);
    }

    /**
     * Mirrors writeToParcel one field per call; readString returns null for a field that was
     * written as null.
     */
    protected ParentBaseInfo(Parcel in) {
        this.parentId = in.readString();
        this.parentName = in.readString();
        this.parentRegUserName  = in.readString();
        this.phone = in.readString();
        this.sex = in.readString();
        this.role = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling, so removing or renaming it
     * breaks reading ParentBaseInfo from a Parcel.
     */
    public static final Parcelable.Creator<ParentBaseInfo> CREATOR = new Parcelable.Creator<ParentBaseInfo>() {
        @Override
        public ParentBaseInfo createFromParcel(Parcel in) {
            return new ParentBaseInfo(in);
        }

        @Override
        public ParentBaseInfo[] newArray(int size) {
            return new ParentBaseInfo[size];
        }
    };
}
