/*
 * Carries one success flag, set by the constructor, read through isSuccess and replaced through
 * setSuccess.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 绑定教育云事件
 *
 */
public class Event_Faxian_BangJiaoyuyun {
    boolean success;

    public Event_Faxian_BangJiaoyuyun(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
