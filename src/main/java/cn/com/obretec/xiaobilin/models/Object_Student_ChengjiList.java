/*
 * Represents one row of a score list. The int type field tells which kind of row it is, and the
 * remaining fields are all Strings stored and returned unchanged. Every row has the same fields
 * whatever its type, so a row of one kind may leave fields unused and null.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 成绩列表行（type 0 为考试标题行，1 为科目成绩行）
 */
public class Object_Student_ChengjiList implements Serializable {

    /**
     * This is a primitive int, so a row built without setType reads 0, the same as a row
     * explicitly set to 0.
     */
    private int type;
    /**
     * reportid and classid are all lower case here, while other beans in this package spell it
     * classId.
     */
    private String reportid;
    private String classid;
    private String classNo;
    private String gradeNo;
    private String showNo;
    private String course;
    private String exam;
    /**
     * This is kept as text, so a value such as "95.5" must be parsed before arithmetic, and
     * non-numeric text is accepted.
     */
    private String score;
    private String userId;
    private String createOperator;
    private String createTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getReportid() {
        return reportid;
    }

    public void setReportid(String reportid) {
        this.reportid = reportid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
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

    public String getShowNo() {
        return showNo;
    }

    public void setShowNo(String showNo) {
        this.showNo = showNo;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
