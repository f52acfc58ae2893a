/*
 * Holds one userSex string, which getData returns and setData replaces.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_UpdateUserSex {
    String userSex;

    public Event_UpdateUserSex(String userSex){
        this.userSex = userSex;
    }


    public String getData() {
        return userSex;
    }

    public void setData(String userSex) {
        this.userSex = userSex;
    }
}
