/*
 * Holds the two inputs of an activity-type query, the organisation ID and the terminal type, as
 * plain settable strings with no validation.
 */
package cn.com.obretec.xiaobilin.v2.request.req;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class GetActivityTypeReq extends BaseEntity {
    /**
     * 机构ID
     */
    private String orgId;
    /**
     * 终端
     */
    private String osType;

    public String getOrgId() {
        return orgId;
    }

    public String getOsType() {
        return osType;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    /**
     * Both values print quoted, and unset ones show as 'null'.
     */
    @Override
    public String toString() {
        return "GetActivityTypeReq{" +
                "orgId='" + orgId + '\'' +
                ", osType='" + osType + '\'' +
                '}';
    }
}
