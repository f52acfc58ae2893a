/*
 * Holds one success flag, set by the constructor and readable through isSuccess.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 添加用户完成
 *
 */
public class Event_AddUserFinish {
    boolean success;

    public Event_AddUserFinish(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
