/*
 * Reports one success flag, fixed by the constructor and changeable afterwards through setSuccess.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 报名缴费完成
 *
 */
public class Event_LocalActivity_PayFinish {
    boolean success;

    public Event_LocalActivity_PayFinish(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
