/*
 * Names the student, parent and class for an unbind request as three independent strings.
 */
package cn.com.obretec.xiaobilin.v2.request.req;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class UnbindParentsReq extends BaseEntity {
    /**
     * No field is required by this class, so any of the three may be left null.
     */
    private String studentId;
    private String parentId;
    private String classId;

    public String getClassId() {
        return classId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    /**
     * Prints the three IDs in declaration order, each quoted, with 'null' for any left unset.
     */
    @Override
    public String toString() {
        return "UnbindParentsReq{" +
                "studentId='" + studentId + '\'' +
                ", parentId='" + parentId + '\'' +
                ", classId='" + classId + '\'' +
                '}';
    }
}
