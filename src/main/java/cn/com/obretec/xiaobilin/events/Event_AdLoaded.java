/*
 * Carries one type string given at construction; the class adds no toString and no checks.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 广告加载事件
 *
 */
public class Event_AdLoaded {
    String type;

    public Event_AdLoaded(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
