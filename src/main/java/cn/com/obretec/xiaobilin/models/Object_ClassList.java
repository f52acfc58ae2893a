/*
 * Four independent String fields with plain accessors and no logic, where every value is stored as
 * given and starts null.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 老师任教的一个班级和科目
 */
public class Object_ClassList implements Serializable {

    /**
     * id and classId are separate fields, so the entry's own identity is distinct from the class
     * it points to, and both start null.
     */
    private String id;
    private String classId;
    private String className;
    private String subject;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
