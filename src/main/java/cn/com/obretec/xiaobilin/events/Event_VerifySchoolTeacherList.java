package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolInfo;

import java.util.List;

/**
 * The field is named studentList but holds teacher entries. The list is shared by reference, not
 * copied.
 */
public class Event_VerifySchoolTeacherList {
    List<Model_SchoolInfo.TeacherList_Object> studentList;

    public Event_VerifySchoolTeacherList(List<Model_SchoolInfo.TeacherList_Object> studentList){
        this.studentList = studentList;
    }

    public List<Model_SchoolInfo.TeacherList_Object> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<Model_SchoolInfo.TeacherList_Object> studentList) {
        this.studentList = studentList;
    }
}
