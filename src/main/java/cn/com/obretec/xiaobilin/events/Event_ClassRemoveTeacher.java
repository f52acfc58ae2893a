/*
 * Has the same shape as Event_ClassRemoveStudent: a single int position passed to the only
 * constructor.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 删除班级老师
 *
 */
public class Event_ClassRemoveTeacher {
    int position;

    public Event_ClassRemoveTeacher(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
