/*
 * Wraps one payInfo string, which the constructor sets and a plain getter and setter then read or
 * replace.
 */
package cn.com.obretec.xiaobilin.events;

public class ZhiFuBaoPayBackEvent {
    String payInfo;

    public ZhiFuBaoPayBackEvent(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
