/*
 * Pairs an EcoComServerResult with a MyNoticeRspInfo held as pageInfo to form the response for a
 * notice and message query. It has no logic beyond its accessors.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

/**
 * @describe：获取公告，留言响应实体
 */
public class MyNoticeResponse {
    private EcoComServerResult serverResult;
    private MyNoticeRspInfo pageInfo;

    public MyNoticeRspInfo getPageInfo() {
        return pageInfo;
    }

    public EcoComServerResult getServerResult() {
        return serverResult;
    }

    public void setPageInfo(MyNoticeRspInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setServerResult(EcoComServerResult serverResult) {
        this.serverResult = serverResult;
    }

    @Override
    public String toString() {
        // Prints pageInfo before serverResult, the reverse of declaration order, with each part
        // rendered by its own toString.
        return "MyNoticeResponse(" +
                "pageInfo=" + getPageInfo() +
                ", serverResult=" + getServerResult() + ")";
    }
}
