package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolInfo;

/**
 * The field is named studentListObject but holds a teacher entry. The constructor argument order
 * is success then entry.
 */
public class Event_VerifyTeacher {
    Model_SchoolInfo.TeacherList_Object studentListObject;
    boolean success;

    public Event_VerifyTeacher(boolean success,Model_SchoolInfo.TeacherList_Object studentListObject){
        this.studentListObject = studentListObject;
        this.success = success;
    }

    public Model_SchoolInfo.TeacherList_Object getStudentList_object() {
        return studentListObject;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setStudentList_object(Model_SchoolInfo.TeacherList_Object studentList_object) {
        this.studentListObject = studentList_object;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
