/*
 * Bundles a success flag with three strings, name, data and other, which the constructor fixes at
 * once in that argument order; each field then has its own getter and setter, and none is checked,
 * so any string may be null.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_ZhiFuBaoPay {
    boolean success;
    String name;
    String data;
    String other;

    /**
     * The three String parameters are positional, so swapping them at a call site still compiles
     * but stores each value under the wrong field.
     */
    public Event_ZhiFuBaoPay(boolean success, String name,String data,String other) {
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
