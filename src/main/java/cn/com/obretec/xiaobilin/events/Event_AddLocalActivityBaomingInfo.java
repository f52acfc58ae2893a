/*
 * Reports a single success flag, set in the constructor and changeable later through setSuccess.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 添加活动报名信息
 *
 */
public class Event_AddLocalActivityBaomingInfo {
    boolean success;

    public Event_AddLocalActivityBaomingInfo(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
