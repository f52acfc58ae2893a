/*
 * Wraps one page of organizations: the list of OrgEntity, the page index and the total. The class
 * has accessors and a toString and does no paging logic itself.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

/**
 * Unlike its siblings, this extends the BaseEntity from the jiaoyuyun models package, not
 * com.zalbera.service.entity.
 */
public class OrgInfoListRsp extends BaseEntity<OrgInfoListRsp>
{
    private List<OrgEntity> lists;
    /**
     * Boxed Integers, so each may be null; unboxing into an int when null throws
     * NullPointerException.
     */
    private Integer pageIndex;
    private Integer total;

    public List<OrgEntity> getLists() {
        return this.lists;
    }

    public Integer getPageIndex() {
        return this.pageIndex;
    }

    public Integer getTotal() {
        return this.total;
    }

    public void setLists(List<OrgEntity> lists) {
        this.lists = lists;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Includes the whole list, so each OrgEntity's own toString appears inline.
        return "OrgInfoListRsp(lists=" + this.getLists() + ", pageIndex=" + this.getPageIndex() + ", total=" + this.getTotal() + ")";
    }
}
