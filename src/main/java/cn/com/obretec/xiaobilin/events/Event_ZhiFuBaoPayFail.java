/*
 * Carries only a boolean success flag, which the constructor sets and isSuccess and setSuccess
 * read or replace.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_ZhiFuBaoPayFail {
    boolean success;

    public Event_ZhiFuBaoPayFail(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
