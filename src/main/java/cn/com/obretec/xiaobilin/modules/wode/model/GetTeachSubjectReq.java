/*
 * Holds three string identifiers (class, user, subject) with plain accessors and a toString;
 * nothing checks that any of them is set.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * Extends BaseEntity with no type argument, unlike the response types beside it.
 */
public class GetTeachSubjectReq extends BaseEntity
{
	private String classId;// 班级ID
	private String userId;// 用户ID
	private String subjectId;// 科目ID

	public String getClassId() {
		return classId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Unset fields print as null, e.g. a fresh instance gives GetTeachSubjectReq(classId=null,
		// userId=null, subjectId=null).
		return "GetTeachSubjectReq(classId=" + getClassId() + ", userId="
				+ getUserId() + ", subjectId=" + getSubjectId() + ")";
	}

}
