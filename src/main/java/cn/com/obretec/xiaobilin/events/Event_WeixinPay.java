/*
 * Bundles a success flag with three strings, name, data and other. The constructor sets all of
 * them at once, and each can be replaced alone.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_WeixinPay {
    boolean success;
    String name;
    String data;
    String other;

    /**
     * The three String arguments share a type, so their order (name, data, other) must be kept at
     * each call site; the compiler will not catch a swap.
     */
    public Event_WeixinPay(boolean success,String name,String data,String other){
        this.success = success;
        this.name = name;
        this.data = data;
        this.other = other;
    }

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getOther() {
        return other;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
