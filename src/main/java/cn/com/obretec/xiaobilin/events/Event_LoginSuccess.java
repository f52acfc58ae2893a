/*
 * A marker type with no data, built by its empty constructor.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 登录成功事件
 *
 */
public class Event_LoginSuccess {


    public Event_LoginSuccess() {
    }
}
