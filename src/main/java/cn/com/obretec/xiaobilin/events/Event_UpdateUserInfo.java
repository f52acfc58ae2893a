/*
 * Wraps one GetUserInfoByTokenRsp, which the constructor or setUser stores and getUser returns as
 * the same reference.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;

public class Event_UpdateUserInfo {
    private GetUserInfoByTokenRsp user;

    public Event_UpdateUserInfo(GetUserInfoByTokenRsp user) {
        this.user = user;
    }

    public GetUserInfoByTokenRsp getUser() {
        return user;
    }

    public void setUser(GetUserInfoByTokenRsp user) {
        this.user = user;
    }

}
