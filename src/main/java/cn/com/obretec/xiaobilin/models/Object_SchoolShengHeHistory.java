/*
 * Holds one audit record as a Serializable bean of five String fields with plain getters and
 * setters. status and createTime are text too, so the meaning of a status value and any parsing of
 * the time are left to the caller. Every field reads null until set.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 一条审核记录
 */
public class Object_SchoolShengHeHistory implements Serializable {

    private String id;
    private String name;
    private String phone;
    private String status;
    private String createTime;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
