/*
 * Scopes a paged query to one organisation through orgId, pageNum and pageSize.
 */
package cn.com.obretec.xiaobilin.v2.request.req;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * Paged query; it extends the com.zalbera BaseEntity.
 */
public class QueryMyReq extends BaseEntity {
    private String orgId;
    /**
     * pageNum and pageSize are boxed Integers, so an unset value is null rather than 0, and
     * unboxing one that was never set throws NullPointerException.
     */
    private Integer pageNum;
    private Integer pageSize;

    public String getOrgId() {
        return orgId;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The Integers print bare, for example pageNum=2, pageSize=10, and the orgId prints quoted.
     */
    @Override
    public String toString() {
        return "QueryMyReq{" +
                "orgId='" + orgId + '\'' +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                '}';
    }
}
