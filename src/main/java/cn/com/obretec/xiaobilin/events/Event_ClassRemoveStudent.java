package cn.com.obretec.xiaobilin.events;

/**
 * 删除班级学生
 *
 */
public class Event_ClassRemoveStudent {
    /**
     * Index of the student to remove in the receiver's list.
     */
    int position;

    public Event_ClassRemoveStudent(int position) {
        this.position = position;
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
