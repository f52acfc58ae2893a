/*
 * Holds no fields, so an instance only marks that the event happened.
 */
package cn.com.obretec.xiaobilin.v2.event;

/**
 * describe 添加孩子完成后发送的事件
 */
public class EventAddChildFinish {
    public EventAddChildFinish() {
    }
}
