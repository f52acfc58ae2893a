/*
 * Pairs a success flag with an int position, taken by the constructor in that order. Position is
 * stored as given, so negative values pass through unchanged.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_Xiaoyuan_DeleteTongzhi {
    boolean success;
    int position;

    public Event_Xiaoyuan_DeleteTongzhi(boolean success, int position) {
        this.success = success;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
