/*
 * Carries three strings, namespace, userId and role, set by the constructor and read or replaced
 * through getters and setters. The fields have package access, so code in the events package can
 * also reach them directly.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_RefreshStatus {
    String namespace;
    String userId;
    String role;

    public Event_RefreshStatus(String namespace, String userId, String role) {
        this.namespace = namespace;
        this.userId = userId;
        this.role = role;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
