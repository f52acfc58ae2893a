/*
 * Reuses ClassRoomClassFilterAdapter unchanged under this name; the constructor only passes the
 * context and filter list on, so all behaviour comes from the superclass.
 */
package cn.com.obretec.xiaobilin.views.cwpoprecycleview;

import android.content.Context;

import cn.com.obretec.xiaobilin.adapters.ClassRoomClassFilterAdapter;
import cn.com.obretec.xiaobilin.models.Object_SimpleFilter;

import java.util.List;

/**
 * Filter buttons of the filter popups (the chosen filter has status 1): the same adapter as the
 * classroom class filter.
 */
public class CwPRVAdapter extends ClassRoomClassFilterAdapter {

    public CwPRVAdapter(Context context, List<Object_SimpleFilter> filters) {
        super(context, filters);
    }
}
