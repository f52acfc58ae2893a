/*
 * Carries a single success flag, given to the constructor and exposed through isSuccess.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 设置新密码的结果
 *
 */
public class Event_NewPassword {

    boolean success;

    public Event_NewPassword(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


}
