/*
 * Holds one class together with its list of students and a checked flag that marks the whole class
 * as selected. The flag can be set directly or flipped by toggle. Nothing here passes the flag on
 * to the student entries, so checking a class does not mark its students.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 一个班级的学生（可整体勾选）
 */
public class Object_SchoolStudentInfo implements Serializable {

    private String classId;

    /** Flips the checked state of the whole class. */
    public void toggle() {
        // Calling this twice restores the original state. A fresh instance starts unchecked,
        // because the field is a primitive boolean.
        checked = !checked;
    }

    private String className;
    private boolean checked;
    private List<SchoolStudentInfos_Object> schoolStudentInfo;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<SchoolStudentInfos_Object> getSchoolStudentInfo() {
        return schoolStudentInfo;
    }

    public void setSchoolStudentInfo(List<SchoolStudentInfos_Object> schoolStudentInfo) {
        this.schoolStudentInfo = schoolStudentInfo;
    }
}
