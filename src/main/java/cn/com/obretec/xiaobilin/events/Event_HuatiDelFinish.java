/*
 * A marker type with no fields; creating one carries no data.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 完成删除话题事件
 *
 */
public class Event_HuatiDelFinish {


    public Event_HuatiDelFinish() {
    }
}
