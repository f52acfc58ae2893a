/*
 * Carries the five string identifiers of an activity-detail request (user, activity, organisation,
 * student and platform) as a mutable bean that extends the jiaoyuyun BaseEntity. Every field
 * starts null and changes only through its setter, and nothing ties one field to another.
 */
package cn.com.obretec.xiaobilin.v2.request.req;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class GetActivityDetailReq extends BaseEntity {
    private String userId;
    private String activityId;
    private String orgId;
    private String stuId;
    private String platform;

    public String getActivityId() {
        return activityId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getStuId() {
        return stuId;
    }

    public String getUserId() {
        return userId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Builds a one-line log form in declaration order with each value in single quotes; a field
     * never set prints as 'null' inside the quotes, because string concatenation turns a null
     * reference into that text.
     */
    @Override
    public String toString() {
        return "GetActivityDetailReq{" +
                "userId='" + userId + '\'' +
                ", activityId='" + activityId + '\'' +
                ", orgId='" + orgId + '\'' +
                ", stuId='" + stuId + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}
