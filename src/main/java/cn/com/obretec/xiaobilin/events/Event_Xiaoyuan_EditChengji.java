/*
 * Carries one success flag, set at construction; isSuccess returns it and setSuccess overwrites
 * it.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_Xiaoyuan_EditChengji {
    boolean success;

    public Event_Xiaoyuan_EditChengji(boolean success){
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
