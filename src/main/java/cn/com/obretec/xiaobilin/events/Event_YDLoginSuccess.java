/*
 * Wraps a single Model_YDUserInfo reference that the constructor stores as given, without a null
 * check, and that a plain getter and setter expose.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.yuedu.model.Model_YDUserInfo;

public class Event_YDLoginSuccess {

    Model_YDUserInfo obj;

    public Event_YDLoginSuccess(Model_YDUserInfo obj){
        this.obj = obj;
    }

    public Model_YDUserInfo getObj() {
        return obj;
    }

    public void setObj(Model_YDUserInfo obj) {
        this.obj = obj;
    }
}
