/*
 * Gives the older adapters package a class for the user's own app tiles on the edit screen.
 * Everything, from the list it is built with to binding, is inherited from the V2 adapter.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;

import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;
import cn.com.obretec.xiaobilin.v2.adapter.Xiaoyuan_edit_app_AdapterV2;

import java.util.ArrayList;

/**
 * The user's own apps on the edit-apps screen: the same tiles as {@link Xiaoyuan_edit_app_AdapterV2}.
 */
public class Xiaoyuan_edit_app_Adapter extends Xiaoyuan_edit_app_AdapterV2 {

    public Xiaoyuan_edit_app_Adapter(ArrayList<Model_FX_App> itemList, Context context) {
        super(itemList, context);
    }
}
