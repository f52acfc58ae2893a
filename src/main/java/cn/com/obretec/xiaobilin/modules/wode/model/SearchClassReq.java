/*
 * Carries the search parameters for classes: an organization id, a name filter and paging values.
 * The paging values start with defaults so that a request built without setting them still asks
 * for a defined page.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class SearchClassReq extends BaseEntity<SearchClassReq>
{
    private String name;
    private String orgId;
    /**
     * Defaults to page 1 and 20 items per page. The setters can overwrite these with any Integer,
     * including null, which toString then prints as "null".
     */
    private Integer pageIndex=1;
    private Integer perCount=20;

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPerCount() {
        return perCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPerCount(Integer perCount) {
        this.perCount = perCount;
    }

    @Override
    public String toString() {
        // Prints the current paging values, so an untouched request shows pageIndex=1,
        // perCount=20.
        return "SearchClassReq(orgId=" + this.getOrgId() + ", name=" + this.getName() + ", pageIndex=" + this.getPageIndex() + ", perCount=" + this.getPerCount() + ")";
    }
}
