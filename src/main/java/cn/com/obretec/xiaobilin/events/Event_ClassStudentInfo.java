/*
 * Wraps one Model_ClassInfo.StudentList_Object.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;

/**
 * 获取班级学生详情成功
 *
 */
public class Event_ClassStudentInfo {
    Model_ClassInfo.StudentList_Object student;

    public Event_ClassStudentInfo(Model_ClassInfo.StudentList_Object student) {
        this.student = student;
    }

    /**
     * Despite the getRole name, this returns the stored student object itself, and setRole
     * replaces it.
     */
    public Model_ClassInfo.StudentList_Object getRole() {
        return student;
    }

    public void setRole(Model_ClassInfo.StudentList_Object student) {
        this.student = student;
    }
}
