/*
 * Reports a payment outcome as a success flag plus an int position and a name, all fixed by the
 * constructor and each replaceable through a setter. Its fields and accessors match
 * Event_LocalActivity_PayWithInfo one for one.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 应用支付的微信返回
 */
public class Event_AppInfo_WeixinPayWithInfo {
    boolean success;
    int position;
    String name;

    public Event_AppInfo_WeixinPayWithInfo(boolean success, int position, String name) {
        this.success = success;
        this.position = position;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
