/*
 * Wraps a list of Model_ClassInfo.TeacherList_Object entries, kept by reference.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;

import java.util.List;

/**
 * 班级老师列表
 *
 */
public class Event_ClassTeacherList {
    List<Model_ClassInfo.TeacherList_Object> teacherList;

    public Event_ClassTeacherList(List<Model_ClassInfo.TeacherList_Object> teacherList) {
        this.teacherList = teacherList;
    }

    /**
     * This method is named getStudentList yet returns teacherList, and setStudentList likewise
     * replaces the teacher list.
     */
    public List<Model_ClassInfo.TeacherList_Object> getStudentList() {
        return teacherList;
    }

    public void setStudentList(List<Model_ClassInfo.TeacherList_Object> teacherList) {
        this.teacherList = teacherList;
    }
}
