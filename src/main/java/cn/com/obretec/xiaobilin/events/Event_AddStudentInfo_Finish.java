/*
 * Carries three strings, namespace, userId and role, which the constructor sets together and each
 * setter can replace.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 添加学生信息成功
 *
 */
public class Event_AddStudentInfo_Finish {
    String namespace;
    String userId;
    String role;

    /**
     * Arguments follow the order namespace, userId, role; all three are Strings, so a call with
     * swapped arguments still compiles.
     */
    public Event_AddStudentInfo_Finish(String namespace, String userId, String role) {
        this.namespace = namespace;
        this.userId = userId;
        this.role = role;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getRole() {
        return role;
    }

    public String getUserId() {
        return userId;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
