/*
 * Holds one userBirthday string as given, without parsing; getData returns it and setData replaces
 * it.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_UpdateUserShengri {
    String userBirthday;

    public Event_UpdateUserShengri(String userBirthday){
        this.userBirthday = userBirthday;
    }


    public String getData() {
        return userBirthday;
    }

    public void setData(String userBirthday) {
        this.userBirthday = userBirthday;
    }
}
