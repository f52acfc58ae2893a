/*
 * Wraps a single JSON string as given; nothing here parses or validates it.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 扫描完成数据
 */
public class EventScanCompleted {
    String json;

    public EventScanCompleted(String json) {

        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
