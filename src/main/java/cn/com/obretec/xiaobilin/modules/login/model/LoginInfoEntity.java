/*
 * Holds a token string and a list of LoginUserInfo records through plain getters and setters with
 * no checks, so either field stays null until it is set.
 */
package cn.com.obretec.xiaobilin.modules.login.model;

import cn.com.obretec.xiaobilin.models.LoginUserInfo;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class LoginInfoEntity extends BaseEntity<LoginInfoEntity> {
    private String token;//登录令牌
    private List<LoginUserInfo> userList;


    public String getToken() {
        return token;
    }

    public List<LoginUserInfo> getUserList() {
        return userList;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserList(List<LoginUserInfo> userList) {
        this.userList = userList;
    }

    @Override
    public String toString() {
        // The text shows the token value and the list's own toString output, or "null" for a field
        // never set.
        return "LoginInfoEntity(token=" + this.getToken() + ", userList=" + this.getUserList() + ")";
    }

}
