/*
 * Carries one HXZDStudentInfo fixed at construction; with no setter, the reference cannot be
 * swapped afterwards.
 */
package cn.com.obretec.xiaobilin.v2.event;

import cn.com.obretec.xiaobilin.v2.entity.HXZDStudentInfo;

public class EventHXZDAutoLogin {

    private HXZDStudentInfo studentInfo;

    public EventHXZDAutoLogin(HXZDStudentInfo studentInfo){
        this.studentInfo = studentInfo;
    }

    public HXZDStudentInfo getStudentInfo() {
        return studentInfo;
    }
}
