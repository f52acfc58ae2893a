/*
 * Holds two lists of choices, grades and classes, both typed with the nested ClassList_Object,
 * which keeps only a String id and name. Because both lists share one element type, the list an
 * entry came from is the only thing that tells a grade from a class. Lists are returned by
 * reference and are null until set.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 录入成绩可选的年级和班级
 */
public class Object_SchoolReportList implements Serializable {

    private List<ClassList_Object> gradeList;
    private List<ClassList_Object> classList;

    public List<ClassList_Object> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<ClassList_Object> gradeList) {
        this.gradeList = gradeList;
    }

    public List<ClassList_Object> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassList_Object> classList) {
        this.classList = classList;
    }

    /**
     * 年级或班级
     */
    public static class ClassList_Object implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
