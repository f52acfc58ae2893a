/*
 * Wraps an ArrayList of Model_FX_App items passed to the constructor.
 */
package cn.com.obretec.xiaobilin.events;

import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;

import java.util.ArrayList;

/**
 * 我的应用列表
 *
 */
public class Event_MyApps {
    ArrayList<Model_FX_App> items;

    /**
     * The list is kept by reference, not copied, so later edits the caller makes show through
     * getItems.
     */
    public Event_MyApps(ArrayList<Model_FX_App> items) {
        this.items = items;
    }

    public ArrayList<Model_FX_App> getItems() {
        return items;
    }

    public void setItems(ArrayList<Model_FX_App> items) {
        this.items = items;
    }
}
