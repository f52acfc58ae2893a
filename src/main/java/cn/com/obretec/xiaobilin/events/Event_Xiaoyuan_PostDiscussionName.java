/*
 * Holds one name string, set by the constructor, returned by getName and replaced by setName.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_Xiaoyuan_PostDiscussionName {
    String name;

    public Event_Xiaoyuan_PostDiscussionName(String name){
        this.name = name;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
