/*
 * Bundles a success flag, an int position and a name string, taken by the constructor in that
 * order and each exposed through its own getter and setter. Position is stored as given, with no
 * range check.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_Wode_HasFeedBack {
    boolean success;
    int position;
    String name;

    public Event_Wode_HasFeedBack(boolean success, int position, String name){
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
