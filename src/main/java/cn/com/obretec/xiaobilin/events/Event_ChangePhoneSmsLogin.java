/*
 * Wraps one message string given at construction, with a setter to replace it afterwards.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 使用短信登录的事件
 *
 */
public class Event_ChangePhoneSmsLogin {
    String message;

    public Event_ChangePhoneSmsLogin(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
