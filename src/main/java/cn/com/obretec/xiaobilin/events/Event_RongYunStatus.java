/*
 * Holds a single status string, set by the constructor and replaceable through setStatus.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_RongYunStatus {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Event_RongYunStatus(String status) {
        this.status = status;
    }
}
