/*
 * Wraps a single success flag given to the constructor and replaceable through setSuccess.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 修改活动信息
 *
 */
public class Event_LocalAvtivity_ChangeInfo {
    boolean success;

    public Event_LocalAvtivity_ChangeInfo(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
