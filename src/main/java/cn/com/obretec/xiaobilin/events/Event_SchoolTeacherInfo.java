/*
 * Wraps one Model_SchoolInfo.TeacherList_Object. The accessors are named getRole and setRole but
 * read and write the teacher field, storing the reference without copying.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolInfo;

public class Event_SchoolTeacherInfo {
    Model_SchoolInfo.TeacherList_Object teacher;

    public Event_SchoolTeacherInfo(Model_SchoolInfo.TeacherList_Object teacher){
        this.teacher = teacher;
    }

    public Model_SchoolInfo.TeacherList_Object getRole() {
        return teacher;
    }

    public void setRole(Model_SchoolInfo.TeacherList_Object teacher) {
        this.teacher = teacher;
    }
}
