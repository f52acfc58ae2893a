/*
 * Holds three lists side by side, class entries, course names and report entries, each read and
 * replaced through a getter and setter with no checks; a list stays null until set.
 */
package cn.com.obretec.xiaobilin.models;

import java.util.List;

public class Object_ChengjiListByRolo {

    private List<Object_ClassInfo> classInfo;//班级列表内容
    private List<String> courseList;//课程名字内容
    private List<Object_ReportList> reportList;//成绩表内容

    public List<Object_ClassInfo> getClassInfo() {
        return classInfo;
    }

    public List<String> getCourseList() {
        return courseList;
    }

    public List<Object_ReportList> getReportList() {
        return reportList;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes to that list show
     * through getClassInfo.
     */
    public void setClassInfo(List<Object_ClassInfo> classInfo) {
        this.classInfo = classInfo;
    }

    public void setCourseList(List<String> courseList) {
        this.courseList = courseList;
    }

    public void setReportList(List<Object_ReportList> reportList) {
        this.reportList = reportList;
    }
}
