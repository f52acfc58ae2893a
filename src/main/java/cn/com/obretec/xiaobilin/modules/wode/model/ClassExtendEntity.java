/*
 * Summary of a class: its invite code, id, name and student and teacher counts, with getters,
 * setters and a toString that prints all five.
 */
package cn.com.obretec.xiaobilin.modules.wode.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class ClassExtendEntity extends BaseEntity<ClassExtendEntity> {
    private String classCode; // 班级邀请码
    private String classId; // 班级ID
    private String className; // 班级名称
    /**
     * The counts are strings, not numbers, so callers must parse them before any arithmetic;
     * nothing here checks that they are numeric.
     */
    private String classStudentCount; // 班级学生数量
    private String classTeacherCount; // 班级老师数量

    public String getClassCode() {
        return classCode;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassStudentCount() {
        return classStudentCount;
    }

    public String getClassTeacherCount() {
        return classTeacherCount;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassStudentCount(String classStudentCount) {
        this.classStudentCount = classStudentCount;
    }

    public void setClassTeacherCount(String classTeacherCount) {
        this.classTeacherCount = classTeacherCount;
    }

    @Override
    public String toString() {
        // Each field is read through its getter, so an unset count prints as null rather than 0.
        return "ClassExtendEntity(classCode=" + this.getClassCode() + ", classId=" + this.getClassId() + ", className=" + this.getClassName() + ", classStudentCount=" + this.getClassStudentCount() + ", classTeacherCount=" + this.getClassTeacherCount() + ")";
    }
}
