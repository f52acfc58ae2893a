/*
 * Reports a success flag plus a tokenExpire flag.
 */
package cn.com.obretec.xiaobilin.events;

/**
 * 注销事件
 *
 */
public class Event_LoginOut {
    boolean success;
    /**
     * Starts as false and the constructor leaves it alone, so only setTokenExpire(true) marks an
     * expired token.
     */
    boolean tokenExpire = false;

    public Event_LoginOut(boolean success) {
        super();
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isTokenExpire() {
        return this.tokenExpire;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTokenExpire(boolean tokenExpire) {
        this.tokenExpire = tokenExpire;
    }
}
