package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolInfo;

import java.util.List;

/**
 * The accessors are named studentList but hold teacher entries. The list is shared by reference,
 * not copied.
 */
public class Event_SchoolTeacherList {
    List<Model_SchoolInfo.TeacherList_Object> teacherList;

    public Event_SchoolTeacherList(List<Model_SchoolInfo.TeacherList_Object> teacherList){
        this.teacherList = teacherList;
    }

    public List<Model_SchoolInfo.TeacherList_Object> getStudentList() {
        return teacherList;
    }

    public void setStudentList(List<Model_SchoolInfo.TeacherList_Object> teacherList) {
        this.teacherList = teacherList;
    }
}
