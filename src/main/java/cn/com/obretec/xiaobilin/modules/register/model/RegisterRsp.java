/*
 * Holds the three strings of a registration answer with plain getters and setters and no checks;
 * any of them can be null, and toString prints all three for logging.
 */
package cn.com.obretec.xiaobilin.modules.register.model;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

/**
 * The answer to a registration (auth/reg, auth/reg2): the new user's id, name and role. The
 * screens log in with this userId right after.
 */
public class RegisterRsp extends BaseEntity<RegisterRsp> {

    private String userId;
    private String name;
    private String role;

    /**
     * Null when the answer carried no user id, which the login that follows needs.
     */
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

    @Override
    public String toString() {
        return "RegisterRsp(userId=" + userId + ", name=" + name + ", role=" + role + ")";
    }
}
