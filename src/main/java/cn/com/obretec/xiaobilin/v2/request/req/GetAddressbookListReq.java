/*
 * Describes one page of an address-book lookup: which tab to list, an optional name filter, and
 * paging through pageIndex and perCount.
 */
package cn.com.obretec.xiaobilin.v2.request.req;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class GetAddressbookListReq extends BaseEntity {
    private String addressBookTabType;
    /**
     * Paging values are boxed Integers, so they stay null until set, and nothing here checks that
     * they are positive or within range.
     */
    private Integer pageIndex;
    private Integer perCount;
    private String name;

    public String getAddressBookTabType() {
        return addressBookTabType;
    }

    public String getName() {
        return name;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPerCount() {
        return perCount;
    }

    public void setAddressBookTabType(String addressBookTabType) {
        this.addressBookTabType = addressBookTabType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPerCount(Integer perCount) {
        this.perCount = perCount;
    }

    /**
     * Unlike the strings, the two Integers print without quotes, for example pageIndex=1,
     * perCount=20, or pageIndex=null when unset.
     */
    @Override
    public String toString() {
        return "GetAddressbookListReq{" +
                "addressBookTabType='" + addressBookTabType + '\'' +
                ", pageIndex=" + pageIndex +
                ", perCount=" + perCount +
                ", name='" + name + '\'' +
                '}';
    }
}
