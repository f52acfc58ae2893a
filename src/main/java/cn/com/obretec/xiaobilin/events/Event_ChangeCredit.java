/*
 * Couples a GetUserInfoByTokenRsp with a success flag; the user object comes first in the
 * constructor.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;

/**
 * 返回修改积分的结果
 *
 */
public class Event_ChangeCredit {
    GetUserInfoByTokenRsp user;
    boolean success;

    /**
     * The user reference is kept as passed, and nothing here ties whether it is present to the
     * value of the success flag.
     */
    public Event_ChangeCredit(GetUserInfoByTokenRsp user, boolean success) {
        this.user = user;
        this.success = success;
    }

    public GetUserInfoByTokenRsp getUser() {
        return user;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUser(GetUserInfoByTokenRsp user) {
        this.user = user;
    }
}
