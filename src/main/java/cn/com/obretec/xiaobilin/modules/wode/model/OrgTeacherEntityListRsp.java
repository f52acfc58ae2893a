/*
 * Wraps one page of TeacherEntity results together with a page index and a total count, exposed
 * through plain accessors and a toString.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class OrgTeacherEntityListRsp extends BaseEntity<OrgTeacherEntityListRsp>
{

    /**
     * Integer rather than int, so it reads null when absent, and auto-unboxing it throws
     * NullPointerException.
     */
    private Integer pageIndex;
    private List<TeacherEntity> teacherList;
    private Integer total;

    public Integer getPageIndex() {
        return this.pageIndex;
    }

    public List<TeacherEntity> getTeacherList() {
        return this.teacherList;
    }

    public Integer getTotal() {
        return this.total;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTeacherList(List<TeacherEntity> teacherList) {
        this.teacherList = teacherList;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Expands every teacher in the list through that element's toString.
        return "OrgTeacherEntityListRsp(teacherList=" + this.getTeacherList() + ", pageIndex=" + this.getPageIndex() + ", total=" + this.getTotal() + ")";
    }
}
