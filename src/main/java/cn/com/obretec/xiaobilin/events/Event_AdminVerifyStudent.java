/*
 * Pairs a success flag with the Model_SchoolInfo.StudentList_Object it concerns; the constructor
 * takes both.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolInfo;

/**
 * 管理员审核学校学生的结果
 *
 */
public class Event_AdminVerifyStudent {
    Model_SchoolInfo.StudentList_Object studentListObject;
    boolean success;

    /**
     * The flag comes first in the argument list, even though the object field is declared first.
     */
    public Event_AdminVerifyStudent(boolean success, Model_SchoolInfo.StudentList_Object studentListObject) {
        this.studentListObject = studentListObject;
        this.success = success;
    }

    /**
     * The accessor names use StudentList_object while the field is studentListObject; both refer
     * to the same value.
     */
    public Model_SchoolInfo.StudentList_Object getStudentList_object() {
        return studentListObject;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setStudentList_object(Model_SchoolInfo.StudentList_Object studentListObject) {
        this.studentListObject = studentListObject;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
