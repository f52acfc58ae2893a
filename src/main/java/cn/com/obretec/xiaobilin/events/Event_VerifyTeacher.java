package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolInfo;

/**
 * The accessors are named studentList_object but hold a teacher entry. The constructor argument
 * order is success then entry.
 */
public class Event_VerifyTeacher {
    Model_SchoolInfo.TeacherList_Object teacher;
    boolean success;

    public Event_VerifyTeacher(boolean success,Model_SchoolInfo.TeacherList_Object teacher){
        this.teacher = teacher;
        this.success = success;
    }

    public Model_SchoolInfo.TeacherList_Object getStudentList_object() {
        return teacher;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setStudentList_object(Model_SchoolInfo.TeacherList_Object teacher) {
        this.teacher = teacher;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
