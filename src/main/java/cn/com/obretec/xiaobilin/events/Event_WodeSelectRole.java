/*
 * Pairs one StudentBaseInfo, held by reference, with a success flag. The constructor takes the
 * user first and the flag second, so callers used to a flag-first order must take care.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.models.StudentBaseInfo;

public class Event_WodeSelectRole {
    StudentBaseInfo user;
    boolean success;

    public Event_WodeSelectRole(StudentBaseInfo user, boolean success){
        this.user = user;
        this.success = success;
    }

    public StudentBaseInfo getUser() {
        return user;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUser(StudentBaseInfo user) {
        this.user = user;
    }
}
