/*
 * Request body naming a teacher, a class and the subject taught in it, all as plain strings with
 * no checks; toString lists the three fields in declaration order.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class AddTeachReq extends BaseEntity<AddTeachReq> {

    private String teacherId; // 用户ID
    private String classId; // 班级ID
    private String subjectId; // 老师所教科目ID

    public String getClassId() {
        return classId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }


    @Override
    public String toString() {
        // Reads the fields through the getters, so an unset field prints as null, as in
        // AddTeachReq(teacherId=null, ...).
        return "AddTeachReq(teacherId=" + this.getTeacherId() + ", classId=" + this.getClassId() + ", subjectId=" + this.getSubjectId() + ")";
    }
}
