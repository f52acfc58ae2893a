/*
 * Bundles the query options for fetching notice and message entries: message type, pinned sorting,
 * read status and paging. Every field starts null and is set on its own through a setter with no
 * validation, so callers must fill in the fields the receiver expects.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

/**
 * @describe：获取公告留言请求参数
 */
public class GetMyNoticeReq {
    /**
     * Typed as Integer here, while MyNoticeInfo keeps messagetype as a String, so a value copied
     * between the two needs converting.
     */
    private Integer messagetype;//消息类型
    private String isTopSort;//是否置顶
    private String status;//阅读状态
    /**
     * Neither pageNo nor numPerPage is range-checked, so zero, negative and null values all pass
     * through unchanged.
     */
    private Integer pageNo;//当前页
    private Integer numPerPage;//每页条数

    public String getIsTopSort() {
        return isTopSort;
    }

    public Integer getMessagetype() {
        return messagetype;
    }

    public Integer getNumPerPage() {
        return numPerPage;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public String getStatus() {
        return status;
    }

    public void setIsTopSort(String isTopSort) {
        this.isTopSort = isTopSort;
    }

    public void setMessagetype(Integer messagetype) {
        this.messagetype = messagetype;
    }

    public void setNumPerPage(Integer numPerPage) {
        this.numPerPage = numPerPage;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "GetMyNoticeReq(" +
                "messagetype=" + getMessagetype() +
                ", isTopSort=" + getIsTopSort() +
                ", status=" + getStatus() +
                ", pageNo=" + getPageNo() +
                ", numPerPage=" + getNumPerPage() + ")";
    }
}
