/*
 * Holds a sign-up entry for an activity. It can be built empty or with every field except id
 * filled in at once.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 活动报名人信息
 */
public class Object_LocalActivity_BaomingInfo implements Serializable {

    private String id;
    private String name;
    private String cellphone;
    private String school;
    private String grade;
    private String clazz;
    /**
     * status is a primitive int, so the no-arg constructor leaves it at 0.
     */
    private int status;

    /**
     * Leaves all reference fields null and status at 0 until the setters run.
     */
    public Object_LocalActivity_BaomingInfo() {
    }

    /**
     * Sets everything except id, which stays null until setId is called. The values are stored as
     * passed with no checks, so null or empty strings are kept.
     */
    public Object_LocalActivity_BaomingInfo(String name, String cellphone, String school, String grade, String clazz, int status) {
        this.name = name;
        this.cellphone = cellphone;
        this.school = school;
        this.grade = grade;
        this.clazz = clazz;
        this.status = status;
    }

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

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
