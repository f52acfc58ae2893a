/*
 * Holds no fields; the instance itself is the whole message.
 */
package cn.com.obretec.xiaobilin.v2.event;

/**
 * 更新孩子的头像
 */
public class EventRefreshChildHead {
    public EventRefreshChildHead() {

    }
}
