/*
 * Pairs an int position with a subject string; the constructor sets both and each can be replaced.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 更改班级老师（更改科目）
 *
 */
public class Event_ClassChangeTeacher {
    int position;
    String subject;

    /**
     * Position is not range-checked here, so any int, including a negative one, is stored as
     * given.
     */
    public Event_ClassChangeTeacher(int position, String subject) {
        this.position = position;
        this.subject = subject;
    }

    public int getPosition() {
        return position;
    }

    public String getSubject() {
        return subject;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
