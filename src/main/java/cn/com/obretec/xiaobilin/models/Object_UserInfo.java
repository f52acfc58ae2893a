/*
 * Holds one account as a Serializable bean of String fields plus studentList, a list of the same
 * type, so one instance can nest further Object_UserInfo entries. Nothing limits that nesting or
 * checks that isParent, parentId and studentList agree, since they are set independently. The list
 * is stored and returned by reference and is null until set.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 账号信息（家长账号带孩子列表）
 */
public class Object_UserInfo implements Serializable {

    private String userId;
    private String name;
    private String role;
    private String phone;
    private String namespace;
    private String regUsername;
    private String personalPhotoMin;
    /**
     * This is a String flag, not a boolean, and comparing it is left to callers.
     */
    private String isParent;
    private String parentId;
    /**
     * Elements are full Object_UserInfo beans, so each entry can carry its own studentList.
     * Serializing the outer bean therefore includes every nested entry.
     */
    private List<Object_UserInfo> studentList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getRegUsername() {
        return regUsername;
    }

    public void setRegUsername(String regUsername) {
        this.regUsername = regUsername;
    }

    public String getPersonalPhotoMin() {
        return personalPhotoMin;
    }

    public void setPersonalPhotoMin(String personalPhotoMin) {
        this.personalPhotoMin = personalPhotoMin;
    }

    public String getIsParent() {
        return isParent;
    }

    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public List<Object_UserInfo> getStudentList() {
        return studentList;
    }

    public void setStudentList(List<Object_UserInfo> studentList) {
        this.studentList = studentList;
    }
}
