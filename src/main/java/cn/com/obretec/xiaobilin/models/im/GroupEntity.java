/*
 * Holds one chat group as a plain bean of private fields. Each field is read and written only
 * through its getter and setter pair, with no checks or defaults. Every field starts as null
 * except totalNum, which starts at 0, so a caller cannot tell an unset count from a real zero.
 */
package cn.com.obretec.xiaobilin.models.im;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class GroupEntity extends BaseEntity {
	private String createOperator;
	private String createTime;
	private String groupId;
	private String id;
	/**
	 * Kept as text rather than a boolean, so callers must compare it against whatever value the
	 * source sends; it is null when unset.
	 */
	private String isOwner;// 是否为群主
	private String name;
	private String namespace;
	private int totalNum;

	public String getCreateOperator() {
		return createOperator;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getId() {
		return id;
	}

	public String getIsOwner() {
		return isOwner;
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setCreateOperator(String createOperator) {
		this.createOperator = createOperator;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	public void setName(String name) {
		this.name = name;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
