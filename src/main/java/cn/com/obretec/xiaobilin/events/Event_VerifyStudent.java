/*
 * Pairs a success flag with one Model_ClassInfo.StudentList_Object entry, held by reference.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;

public class Event_VerifyStudent {
    Model_ClassInfo.StudentList_Object studentListObject;
    boolean success;

    /**
     * Takes success first and the entry second, the reverse of the field declaration order. The
     * body assigns each field by name, so the order of assignment has no effect.
     */
    public Event_VerifyStudent(boolean success,Model_ClassInfo.StudentList_Object studentListObject){
        this.studentListObject = studentListObject;
        this.success = success;
    }

    public Model_ClassInfo.StudentList_Object getStudentList_object() {
        return studentListObject;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setStudentList_object(Model_ClassInfo.StudentList_Object studentList_object) {
        this.studentListObject = studentList_object;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
