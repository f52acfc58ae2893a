/*
 * Another marker with no fields; its empty constructor sets nothing.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 完成发布话题事件
 *
 */
public class Event_HuatiSendFinish {


    public Event_HuatiSendFinish() {
    }
}
