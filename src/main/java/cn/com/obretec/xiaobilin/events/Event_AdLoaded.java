package cn.com.obretec.xiaobilin.events;

/**
 * 广告加载事件
 *
 */
public class Event_AdLoaded {
    String type;

    /**
     * The parameter named String only shadows the type name inside this constructor; it is stored
     * as type.
     */
    public Event_AdLoaded(String String) {
        this.type = String;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
