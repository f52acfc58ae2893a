/*
 * Carries a single language string exactly as supplied; nothing here normalises or validates it.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 选择语言 事件
 *
 */
public class Event_ChangeLanguage {
    String language;

    public Event_ChangeLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
