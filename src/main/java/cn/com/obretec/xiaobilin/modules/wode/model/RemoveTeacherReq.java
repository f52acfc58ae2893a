/*
 * Carries an organization id and a teacher id as a request body for removing a teacher. The class
 * has accessors and a toString.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class RemoveTeacherReq extends BaseEntity
{
    private String orgId;
    private String teacherId;

    public String getOrgId() {
        return orgId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    @Override
    public String toString() {
        // Prints teacherId before orgId, the reverse of the field order.
        return "RemoveTeacherReq(teacherId=" + this.getTeacherId() + ", orgId=" + this.getOrgId() + ")";
    }
}
