/*
 * Wraps one Object_UserInfo. The field is named loginModel, while getModel_login and
 * setModel_login read and write it; the constructor sets it directly.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.models.Object_UserInfo;

public class Event_RegisterFinish {
    private Object_UserInfo loginModel;

    public Object_UserInfo getModel_login() {
        return loginModel;
    }

    public void setModel_login(Object_UserInfo model_login) {
        this.loginModel = model_login;
    }

    public Event_RegisterFinish(Object_UserInfo model_login) {
        this.loginModel = model_login;
    }
}
