/*
 * Carries a class id and a teacher id as a request body for setting the class adviser. The class
 * has accessors and a toString.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class SetClassAdviserReq extends BaseEntity<SetClassAdviserReq>
{
    private String classId;
    private String teacherId;

    public String getClassId() {
        return classId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    @Override
    public String toString() {
        // Prints teacherId first, unlike the field declaration order.
        return "SetClassAdviserReq(teacherId=" + this.getTeacherId() + ", classId=" + this.getClassId() + ")";
    }
}
