/*
 * A Serializable description of one role under the signed-in account. Every field, ids and grade
 * included, is a String set and read through plain accessors. Being Serializable lets a whole
 * instance be passed as an Intent or Bundle extra.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;

/**
 * 登录账号下的一个角色（学生/家长/老师）
 */
public class LoginUserInfo implements Serializable {

    /**
     * The ids are strings, so comparing them needs equals, not ==.
     */
    private String userId;
    private String userName;
    /**
     * Free text. Nothing here limits role to a set of values, so checks on it must match the exact
     * strings the data uses.
     */
    private String role;
    private String orgId;
    private String orgName;
    private String grade;
    private String className;
    /**
     * Also free text with no conversion. It stays null when the source gave no value.
     */
    private String userState;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }
}
