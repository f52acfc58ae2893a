// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by Maven Central): a list
// adapter whose rows SwipeMenuListView wraps with a swipe menu.
package com.baoyz.swipemenulistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseSwipeListAdapter extends BaseAdapter {

    /** Returns the row content; reusable tells whether it is the given convertView. */
    public abstract ContentViewWrapper getViewAndReusable(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewAndReusable(position, convertView, parent).getView();
    }
}
