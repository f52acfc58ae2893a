/*
 * Holds one subject as a String id and a subject name, both read and written through plain
 * accessors and null until set.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 科目
 */
public class Object_Subject implements Serializable {

    private String id;
    private String subject;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
