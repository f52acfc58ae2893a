/*
 * Wraps one Model_FX_App reference passed to the constructor; getData returns that same reference,
 * not a copy.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;

/**
 * 应用信息
 */
public class Event_AppInfo {
    private Model_FX_App data;

    public Event_AppInfo(Model_FX_App data) {
        this.data = data;
    }

    public Model_FX_App getData() {
        return data;
    }

    public void setData(Model_FX_App data) {
        this.data = data;
    }
}
