/*
 * Carries a classId, orgId and userId as a request body for moving a student. The three plain
 * String fields have accessors and a toString that prints all three.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class MoveStudentReq extends BaseEntity<MoveStudentReq>
{

    private String classId;
    private String orgId;
    private String userId;

    public String getClassId()
    {
        return classId;
    }

    public String getOrgId()
    {
        return orgId;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setClassId(String classId)
    {
        this.classId = classId;
    }

    public void setOrgId(String orgId)
    {
        this.orgId = orgId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints a value as "null" when it was never set, for example MoveStudentReq(classId=null,
        // orgId=…, userId=…).
        return "MoveStudentReq(classId=" + this.getClassId() + ", orgId=" + this.getOrgId() + ", userId=" + this.getUserId() + ")";
    }
}
