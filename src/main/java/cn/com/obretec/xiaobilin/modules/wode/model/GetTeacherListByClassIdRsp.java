/*
 * Carries a list of TeachSubjectInfoEntity entries as the payload of a BaseEntity subtype, with
 * plain accessors.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class GetTeacherListByClassIdRsp extends BaseEntity<GetTeacherListByClassIdRsp>
{
	private List<TeachSubjectInfoEntity> lists;

	public List<TeachSubjectInfoEntity> getLists() {
		return lists;
	}

	/**
	 * The list is kept as passed, not copied, so later changes made by the caller show through
	 * getLists.
	 */
	public void setLists(List<TeachSubjectInfoEntity> lists) {
		this.lists = lists;
	}

	@Override
	public String toString() {
		return "GetTeacherListByClassIdRsp(lists=" + getLists() + ")";
	}

}
