/*
 * Holds one private data string, set by the constructor and replaceable through setData.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_VoiceFinish {
    private String data;

    public Event_VoiceFinish(String data){
        this.data = data;
    }


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
