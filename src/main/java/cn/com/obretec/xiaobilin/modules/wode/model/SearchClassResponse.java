/*
 * Wraps one page of class search results, holding the ClassInfoEntity list, page index and total,
 * for the request built by SearchClassReq. It exposes accessors and a toString.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class SearchClassResponse extends BaseEntity<SearchClassResponse>
{
    private List<ClassInfoEntity> lists;
    private Integer pageIndex;
    /**
     * May be null; comparing it with the list size needs a null check first.
     */
    private Integer total;

    public List<ClassInfoEntity> getLists() {
        return this.lists;
    }

    public Integer getPageIndex() {
        return this.pageIndex;
    }

    public Integer getTotal() {
        return this.total;
    }

    public void setLists(List<ClassInfoEntity> lists) {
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
        // Prints every element of the list inline through its own toString.
        return "SearchClassResponse(lists=" + this.getLists() + ", pageIndex=" + this.getPageIndex() + ", total=" + this.getTotal() + ")";
    }
}
