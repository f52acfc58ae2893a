/*
 * Pairs an organization id with its name, both Strings stored exactly as set and null until then.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 可绑定的教育云机构
 */
public class Object_Jiaoyuyun_list implements Serializable {

    private String orgId;
    private String orgName;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
