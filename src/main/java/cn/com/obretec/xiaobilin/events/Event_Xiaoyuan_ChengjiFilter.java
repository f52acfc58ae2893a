/*
 * Groups filter values: an int sign, a course string, and start and end time strings kept
 * unparsed.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_Xiaoyuan_ChengjiFilter {
    int sign;
    String course;
    String startTime;
    String endTime;

    /**
     * The fields are camelCase, while the accessors are getStart_time and getEnd_time. startTime
     * and endTime are both Strings, so a swap at a call site is not caught, and no check ensures
     * the start comes before the end.
     */
    public Event_Xiaoyuan_ChengjiFilter(int sign,String course,String startTime,String endTime) {
        this.sign = sign;
        this.course = course;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getCourse() {
        return course;
    }

    public String getEnd_time() {
        return endTime;
    }

    public int getSign() {
        return sign;
    }

    public String getStart_time() {
        return startTime;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setEnd_time(String end_time) {
        this.endTime = end_time;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setStart_time(String start_time) {
        this.startTime = start_time;
    }
}
