/*
 * Holds title and content, plus optional tag, other, tid, index and other2 strings. The
 * constructors set only title, content and, optionally, index. The other fields stay null until
 * their setters run.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 极光推送的内容
 *
 */
public class Event_Jpush {
    //定义消息归属的类型
    String tag;
    //定义消息附加的标识
    String other;
    //定义消息对应的记录ID
    String tid;
    //定义消息索引
    String index;
    //其他标识
    String other2;
    String title;
    String content;

    public Event_Jpush(String title, String content) {
        this.title = title;
        this.content = content;
    }

    /**
     * Adds index to the two-argument form; with the shorter constructor, index stays null.
     */
    public Event_Jpush(String title, String content, String index) {
        this.title = title;
        this.content = content;
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public String getIndex() {
        return index;
    }

    /**
     * The accessors for other and other2 are spelled Ohter, but they still read and write those
     * fields.
     */
    public String getOhter() {
        return other;
    }

    public String getOhter2() {
        return other2;
    }

    public String getTag() {
        return tag;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setOhter(String other) {
        this.other = other;
    }

    public void setOhter2(String other2) {
        this.other2 = other2;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
