/*
 * Request body pairing a user id with an organisation code, both plain strings with no validation.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class ChangeVisitorToTeacherReq extends BaseEntity<ChangeVisitorToTeacherReq> {

    private String userId;
    private String orgCode;

    public String getOrgCode() {
        return orgCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints orgCode first, then userId; unset values show as null.
        return "ChangeVisitorToTeacherReq(orgCode=" + this.getOrgCode() + ", userId=" + this.getUserId() + ")";
    }
}
