/*
 * Carries a List of Model_ClassInfo.StudentList_Object by reference. The list is neither copied
 * nor wrapped, so edits made through getStudentList change the list the sender passed in.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.Model_ClassInfo;

import java.util.List;

public class Event_VerifyClassStudentList {
    List<Model_ClassInfo.StudentList_Object> studentList;

    public Event_VerifyClassStudentList(List<Model_ClassInfo.StudentList_Object> studentList){
        this.studentList = studentList;
    }

    public List<Model_ClassInfo.StudentList_Object> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<Model_ClassInfo.StudentList_Object> studentList) {
        this.studentList = studentList;
    }
}
