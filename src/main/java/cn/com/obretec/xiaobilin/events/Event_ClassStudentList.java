/*
 * Wraps a list of Model_ClassInfo.StudentList_Object entries passed to the constructor.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;

import java.util.List;

/**
 * 获取班级学生列表成功
 *
 */
public class Event_ClassStudentList {
    List<Model_ClassInfo.StudentList_Object> studentList;

    /**
     * The list is stored by reference, so changes the caller makes afterwards are visible through
     * getStudentList; an empty or null list is accepted.
     */
    public Event_ClassStudentList(List<Model_ClassInfo.StudentList_Object> studentList) {
        this.studentList = studentList;
    }

    public List<Model_ClassInfo.StudentList_Object> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<Model_ClassInfo.StudentList_Object> studentList) {
        this.studentList = studentList;
    }
}
