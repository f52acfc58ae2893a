/*
 * Carries one mutable int position, set by the constructor and then read or replaced through the
 * getPositon and setPositon pair.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_Xiaoyuan_ZuoYeZanChange {
    int position;

    public Event_Xiaoyuan_ZuoYeZanChange(int position){
        this.position = position;
    }

    public int getPositon() {
        return position;
    }

    public void setPositon(int position) {
        this.position = position;
    }
}
