/*
 * Describes one member of a group as a mutable bean whose seven String fields are set and read
 * only through plain accessors, with no validation. groupId ties the member to a group, and the
 * two photo fields are held as separate values. All fields start as null.
 */
package cn.com.obretec.xiaobilin.models.im;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class GroupMemberItem extends BaseEntity {
	private String groupId;
	private String id;
	/**
	 * Stored as text rather than a boolean, so any value the source supplies is kept unchanged.
	 */
	private String isOwner;
	private String personalPhotoMax;
	private String personalPhotoMin;
	private String userId; //!--用户ID--!
	private String userName; //!--用户名--!

	public String getGroupId() {
		return groupId;
	}

	public String getId() {
		return id;
	}

	public String getIsOwner() {
		return isOwner;
	}

	public String getPersonalPhotoMax() {
		return personalPhotoMax;
	}

	public String getPersonalPhotoMin() {
		return personalPhotoMin;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsOwner(String isOwner) {
		this.isOwner = isOwner;
	}

	public void setPersonalPhotoMax(String personalPhotoMax) {
		this.personalPhotoMax = personalPhotoMax;
	}

	public void setPersonalPhotoMin(String personalPhotoMin) {
		this.personalPhotoMin = personalPhotoMin;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
