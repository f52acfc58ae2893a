/*
 * Carries three ints, position, size and status, in constructor order. The accessors getPositon
 * and setPositon read and write position.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_Xiaoyuan_ZuoYePinLunChange {
    int position;
    int size;
    int status;

    /**
     * All three parameters are int, so a call that swaps size and status still compiles, and no
     * range checks are made on any of them.
     */
    public Event_Xiaoyuan_ZuoYePinLunChange(int position, int size, int status){
        this.position = position;
        this.size = size;
        this.status = status;
    }

    public int getPositon() {
        return position;
    }

    public int getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public void setPositon(int position) {
        this.position = position;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
