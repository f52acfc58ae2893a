/*
 * Carries one page of address-book results: the AddressbookInfo list, a total count and the page
 * index.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

/**
 * Unlike the other classes here, it passes its own type as BaseEntity's type argument instead of
 * using the raw type.
 */
public class GetAddressbookListRsp extends BaseEntity<GetAddressbookListRsp> {
    private List<AddressbookInfo> lists;
    /**
     * total and pageIndex are nullable Integers, and nothing checks that the size of lists agrees
     * with them.
     */
    private Integer total;
    private Integer pageIndex;

    public List<AddressbookInfo> getLists() {
        return lists;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getTotal() {
        return total;
    }

    public void setLists(List<AddressbookInfo> lists) {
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
        return "GetAddressbookListRsp{" +
                "lists=" + lists +
                ", total=" + total +
                ", pageIndex=" + pageIndex +
                '}';
    }
}
