/*
 * Holds a success flag and a path string, which the constructor sets together and the setters can
 * then replace one at a time.
 */
package cn.com.obretec.xiaobilin.events;

public class Event_Yuedu_EditVideo {
    boolean success;

    public Event_Yuedu_EditVideo(boolean success,String path){
        this.success = success;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * This field is declared below the constructor and getter that use it, which Java allows
     * because field order inside a class does not matter.
     */
    String path;

    public boolean isSuccess() {
        return success;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


}
