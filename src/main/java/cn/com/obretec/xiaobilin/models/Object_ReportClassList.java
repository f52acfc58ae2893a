/*
 * Groups one class's score entries with the classId, grade, course and examType they share, as a
 * Serializable bean. The reportList elements are Object_CreateReportList instances stored and
 * returned by reference. The header fields are not copied into them, so the two stay consistent
 * only if the caller fills both.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 一个班级一次考试的成绩单（提交用）
 */
public class Object_ReportClassList implements Serializable {

    private String classId;
    private String grade;
    private String course;
    private String examType;
    private List<Object_CreateReportList> reportList;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public List<Object_CreateReportList> getReportList() {
        return reportList;
    }

    public void setReportList(List<Object_CreateReportList> reportList) {
        this.reportList = reportList;
    }
}
