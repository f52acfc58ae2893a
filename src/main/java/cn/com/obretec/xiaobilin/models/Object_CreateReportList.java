/*
 * Holds one student's score-entry row, with the score kept as a String, and can be cloned into an
 * independent copy.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 录入成绩时的一名学生
 */
public class Object_CreateReportList implements Serializable, Cloneable {

    /** A copy with the same field values, to edit without touching the original. */
    @Override
    public Object_CreateReportList clone() {
        // super.clone copies the fields one by one, and because every field is an immutable
        // String, later setter calls on either copy never reach the other.
        try {
            return (Object_CreateReportList) super.clone();
        } catch (CloneNotSupportedException e) {
            // This branch cannot run while the class implements Cloneable, so the exception
            // becomes an error instead of a checked exception in the signature.
            throw new AssertionError(e);
        }
    }

    private String studentId;
    private String studentName;
    private String score;
    private String classNo;
    private String gradeNo;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getGradeNo() {
        return gradeNo;
    }

    public void setGradeNo(String gradeNo) {
        this.gradeNo = gradeNo;
    }
}
