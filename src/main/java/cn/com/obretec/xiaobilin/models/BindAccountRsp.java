/*
 * Carries the result of binding an account: the bound account's details in data, and a list of
 * user records of the same type that the token user lookup returns.
 */
package cn.com.obretec.xiaobilin.models;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

import java.util.List;

public class BindAccountRsp extends BaseEntity {
    private BindAccountData data;
    /**
     * Stays null until setUser is called, so read it with a null check.
     */
    private List<GetUserInfoByTokenRsp> user;

    public BindAccountData getData() {
        return data;
    }

    public List<GetUserInfoByTokenRsp> getUser() {
        return user;
    }

    public void setData(BindAccountData data) {
        this.data = data;
    }

    public void setUser(List<GetUserInfoByTokenRsp> user) {
        this.user = user;
    }

    /**
     * The external account that was bound; its name is shown on the info page.
     */
    public static class BindAccountData implements java.io.Serializable {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
