/*
 * A marker object with no fields and an explicit empty constructor.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_DeleteNotification {


    public Event_DeleteNotification() {

    }
}
