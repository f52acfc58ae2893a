/*
 * Wraps one Model_ClassInfo.TeacherList_Object.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;

/**
 * 获取班级老师成功
 *
 */
public class Event_ClassTeacherInfo {
    Model_ClassInfo.TeacherList_Object teacher;

    public Event_ClassTeacherInfo(Model_ClassInfo.TeacherList_Object teacher) {
        this.teacher = teacher;
    }

    /**
     * getRole and setRole read and replace the stored teacher object; the class has no other
     * accessor.
     */
    public Model_ClassInfo.TeacherList_Object getRole() {
        return teacher;
    }

    public void setRole(Model_ClassInfo.TeacherList_Object teacher) {
        this.teacher = teacher;
    }
}
