/*
 * Pairs a grade value with its display name as two Strings. Both are stored as set and start null,
 * and nothing checks that they belong together.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 年级（含年级名）
 */
public class Object_ClassInfoList implements Serializable {

    private String grade;
    private String gradeName;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
