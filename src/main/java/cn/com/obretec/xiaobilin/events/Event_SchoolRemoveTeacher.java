/*
 * Carries three int indexes, position, position2 and position3, stored in constructor order; each
 * has its own getter and setter.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_SchoolRemoveTeacher {
    int position;
    int position2;
    int position3;

    /**
     * Argument order matters: swapping position2 and position3 at a call site compiles, since all
     * three are plain ints with no range check.
     */
    public Event_SchoolRemoveTeacher(int position,int position2,int position3){
        this.position = position;
        this.position2 = position2;
        this.position3 = position3;
    }

    public int getPosition() {
        return position;
    }

    public int getPosition2() {
        return position2;
    }

    public int getPosition3() {
        return position3;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPosition2(int position2) {
        this.position2 = position2;
    }

    public void setPosition3(int position3) {
        this.position3 = position3;
    }
}
