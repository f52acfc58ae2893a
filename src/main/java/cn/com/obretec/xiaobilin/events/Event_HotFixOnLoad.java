/*
 * Holds one type string handed to the constructor; nothing here interprets its value.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 热修复读取完成后
 *
 */
public class Event_HotFixOnLoad {
    String type;

    public Event_HotFixOnLoad(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
