/*
 * A marker with no fields and only an empty public constructor.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 完成编辑应用事件
 *
 */
public class Event_FinishEditApp {


    public Event_FinishEditApp() {
    }
}
