/*
 * Holds one int position. The accessors are spelled getPostion and setPostion, and they read or
 * write it without checks.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_Xiaoyuan_DelZuoye {
    int position;

    public Event_Xiaoyuan_DelZuoye(int position){
        this.position = position;
    }

    public int getPostion() {
        return position;
    }

    public void setPostion(int position) {
        this.position = position;
    }
}
