/*
 * Pairs a success flag with users held as one String rather than a collection, stored exactly as
 * the constructor or setUsers receives it.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_Xiaoyuan_CreateGroupAddUsers {
    boolean success;
    String users;

    public Event_Xiaoyuan_CreateGroupAddUsers(boolean success,String users){
        this.success = success;
        this.users = users;
    }

    public String getUsers() {
        return users;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUsers(String users) {
        this.users = users;
    }
}
