/*
 * Carries an organisation search by name with paging, as a bean extending BaseEntity with its own
 * type.
 */
package cn.com.obretec.xiaobilin.modules.register.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class SearchOrgReq extends BaseEntity<SearchOrgReq> {
    private String name;
    /**
     * Paging starts at pageIndex 1 with perCount 20 unless a setter replaces them. Because both
     * are Integer, either may be set to null, which toString then prints as null.
     */
    private Integer pageIndex = Integer.valueOf(1);
    private Integer perCount = Integer.valueOf(20);

    public String getName() {
        return this.name;
    }

    public Integer getPageIndex() {
        return this.pageIndex;
    }

    public Integer getPerCount() {
        return this.perCount;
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

    public String toString() {
        return "SearchOrgReq(name=" + getName() + ", pageIndex=" + getPageIndex() + ", perCount=" + getPerCount() + ")";
    }
}
