/*
 * Pairs an id and a name as Strings stored as set, and since there is no equals override,
 * instances with equal values still compare as different objects.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 可发送通知的班级
 */
public class Object_ClassesListNew implements Serializable {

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
