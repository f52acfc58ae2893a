/*
 * Carries a success flag, an int position and a name, all required by the single constructor.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 微信支付返回
 *
 */
public class Event_LocalActivity_PayWithInfo {
    boolean success;
    int position;
    String name;

    /**
     * Arguments go in the order success, position, name; position is stored unchecked, so any int,
     * negative ones included, passes through unchanged.
     */
    public Event_LocalActivity_PayWithInfo(boolean success, int position, String name) {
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
