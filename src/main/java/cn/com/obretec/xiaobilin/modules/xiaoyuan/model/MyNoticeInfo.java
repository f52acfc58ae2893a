/*
 * Models one notice or message entry: its identifiers, title and content, publisher and creation
 * time, and string flags for receipt, SMS, pinned and read state. It is a mutable bean with no
 * logic beyond getters, setters and toString. MyNoticeItem wraps one instance of it. None of the
 * flags is normalised here, so any meaning given to their values belongs to callers.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

/**
 * @describe：公告留言内容信息
 */
public class MyNoticeInfo {
    /**
     * Identifiers are kept as Strings, so no numeric parsing happens and ids with leading zeros or
     * non-digit characters survive unchanged.
     */
    private String messageid;//公告id
    private String appid;//应用id
    /**
     * This is a String here but an Integer in GetMyNoticeReq, so matching a request filter against
     * this field means converting one side.
     */
    private String messagetype;//消息类型
    private String title;
    private String content;
    /**
     * issign says whether a receipt is required, while hasSign below records whether one exists.
     * They are separate fields, and nothing here keeps them consistent.
     */
    private String issign;//是否需要回单
    private String issms;//是否发送短信
    /**
     * No comment or logic defines the values of noticetype; it is stored and returned exactly as
     * given.
     */
    private String noticetype;
    private String hasSign;//是否有回单
    private String hasRead;//是否已读
    private String istop;//是否置顶
    private String createuserid;//发布用户id
    private String createname;//发布用户名
    /**
     * createtime is a boxed Long, so it is null when never set, and this class does not fix its
     * unit or epoch.
     */
    private Long createtime;//时间

    public String getAppid() {
        return appid;
    }

    public String getContent() {
        return content;
    }

    public String getCreatename() {
        return createname;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public String getCreateuserid() {
        return createuserid;
    }

    public String getHasRead() {
        return hasRead;
    }

    public String getHasSign() {
        return hasSign;
    }

    public String getIssign() {
        return issign;
    }

    public String getIssms() {
        return issms;
    }

    public String getIstop() {
        return istop;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getMessagetype() {
        return messagetype;
    }

    public String getNoticetype() {
        return noticetype;
    }

    public String getTitle() {
        return title;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public void setCreateuserid(String createuserid) {
        this.createuserid = createuserid;
    }

    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    public void setHasSign(String hasSign) {
        this.hasSign = hasSign;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public void setIssms(String issms) {
        this.issms = issms;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public void setNoticetype(String noticetype) {
        this.noticetype = noticetype;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Every field, including the full content text, is joined through its getter. A null field
        // prints as the word null rather than failing.
        return "MyNoticeInfo(" +
                "messageid=" + getMessageid() +
                ", appid=" + getAppid() +
                ", messagetype=" + getMessagetype() +
                ", title=" + getTitle() +
                ", content=" + getContent() +
                ", issign=" + getIssign() +
                ", issms=" + getIssms() +
                ", noticetype=" + getNoticetype() +
                ", hasSign=" + getHasSign() +
                ", hasRead=" + getHasRead() +
                ", istop=" + getIstop() +
                ", createuserid=" + getCreateuserid() +
                ", createname=" + getCreatename() +
                ", createtime=" + getCreatetime() + ")";
    }
}
