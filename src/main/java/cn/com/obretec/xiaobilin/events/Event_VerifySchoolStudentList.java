/*
 * Pairs an int type with a list of Model_SchoolInfo.StudentList_Object. The list is held by
 * reference and is not copied.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.wode.model.Model_SchoolInfo;

import java.util.List;

public class Event_VerifySchoolStudentList {
    /**
     * Public as well as exposed through getType and setType, so code can change it directly
     * without going through the setter.
     */
    public int type;
    List<Model_SchoolInfo.StudentList_Object> studentList;

    public Event_VerifySchoolStudentList(int type,List<Model_SchoolInfo.StudentList_Object> studentList){
        this.type = type;
        this.studentList = studentList;
    }

    public List<Model_SchoolInfo.StudentList_Object> getStudentList() {
        return studentList;
    }

    public int getType() {
        return type;
    }

    public void setStudentList(List<Model_SchoolInfo.StudentList_Object> studentList) {
        this.studentList = studentList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
