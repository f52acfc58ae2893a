/*
 * Holds one int position, which the sole constructor requires because there is no no-argument
 * form.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 删除班级学生
 *
 */
public class Event_ClassRemoveStudent {
    int position;

    public Event_ClassRemoveStudent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
