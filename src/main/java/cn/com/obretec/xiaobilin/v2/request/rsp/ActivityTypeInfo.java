/*
 * Describes one activity type: its ID, title, numeric category, and two links, one web and one
 * app.
 */
package cn.com.obretec.xiaobilin.v2.request.rsp;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class ActivityTypeInfo extends BaseEntity {
    /**
     * 活动id
     */
    private String caId;
    /**
     * 标题
     */
    private String title;
    /**
     * 类别
     */
    private Integer type;
    /**
     * httpUrl and appUrl are separate strings with no rule linking them, so either, both or
     * neither may be set.
     */
    private String httpUrl;
    private String appUrl;

    public String getAppUrl() {
        return appUrl;
    }

    public String getCaId() {
        return caId;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the boxed category, which is null when not set, so comparing it with == against an
     * int unboxes it and throws in that case.
     */
    public Integer getType() {
        return type;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setCaId(String caId) {
        this.caId = caId;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * type prints bare and the four strings print quoted.
     */
    @Override
    public String toString() {
        return "ActivityTypeInfo{" +
                "caId='" + caId + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", httpUrl='" + httpUrl + '\'' +
                ", appUrl='" + appUrl + '\'' +
                '}';
    }
}
