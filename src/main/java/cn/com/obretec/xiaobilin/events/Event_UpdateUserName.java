/*
 * Holds one userName string, which getData returns and setData replaces.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_UpdateUserName {
    String userName;

    public Event_UpdateUserName(String userName){
        this.userName = userName;
    }


    public String getData() {
        return userName;
    }

    public void setData(String userName) {
        this.userName = userName;
    }
}
