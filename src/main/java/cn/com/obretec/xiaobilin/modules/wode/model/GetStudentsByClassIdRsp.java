/*
 * Carries a list of StudentEntity entries as the payload of a BaseEntity subtype, with plain
 * accessors.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class GetStudentsByClassIdRsp extends BaseEntity<GetStudentsByClassIdRsp>
{
    private List<StudentEntity> lists;

	public List<StudentEntity> getLists() {
		return lists;
	}

	public void setLists(List<StudentEntity> lists) {
		this.lists = lists;
	}

	@Override
	public String toString() {
		// Builds the text through getLists, so a never-set list prints as lists=null.
		return "GetStudentsByClassIdRsp(lists=" + getLists() + ")";
	}
}
