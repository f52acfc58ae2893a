package cn.com.obretec.xiaobilin.events;

/**
 * 删除班级老师
 *
 */
public class Event_ClassRemoveTeacher {
    /**
     * Index of the teacher to remove in the receiver's list.
     */
    int position;

    public Event_ClassRemoveTeacher(int i) {
        this.position = i;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The parameter named Roles is stored as the position.
     */
    public void setPosition(int Roles) {
        this.position = Roles;
    }
}
