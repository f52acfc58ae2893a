/*
 * Carries a single boolean, set in the constructor and replaceable through setTop.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 用于告诉首页标签是否滚动到顶
 */
public class EventTabTopStatus {
    boolean top;

    public EventTabTopStatus(boolean top) {
        this.top = top;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
