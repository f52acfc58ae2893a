/*
 * Holds a single code string, set by the constructor and replaceable through setCode.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_StudentChangeClass {
    String code;

    public Event_StudentChangeClass(String code){
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
