/*
 * Holds a single int position, set either by the constructor or by the setter.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 删除班级学生时发出
 *
 */
public class ClassRemoveStudentEvent {
    private int position;

    /**
     * Leaves position at the int default of 0, which looks the same as an explicit position of 0.
     */
    public ClassRemoveStudentEvent() {
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "ClassRemoveStudentEvent(position=" + this.getPosition() + ")";
    }

    public ClassRemoveStudentEvent(int position) {
        this.position = position;
    }
}
