/*
 * A plain holder with four fields (factory name, user, time and an integer state), each with a
 * getter and setter. The adapter uses it as the child type of a group, and the fragment fills it
 * with generated sample values.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.reviewStudent;

public class PatrolItem {
    private String factoryName;
    private String user;
    private String time;
    private int state;

    public String getFactoryName() {
        return factoryName;
    }

    public int getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getUser() {
        return user;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
