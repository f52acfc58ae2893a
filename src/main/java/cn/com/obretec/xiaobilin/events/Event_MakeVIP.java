/*
 * Carries one success flag, set at construction and replaceable through setSuccess.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 设置vip的结果
 *
 */
public class Event_MakeVIP {
    boolean success;

    public Event_MakeVIP(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
