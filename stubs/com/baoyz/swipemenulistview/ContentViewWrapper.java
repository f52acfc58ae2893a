// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by Maven Central): the row
// view an adapter returns, and whether it is the recycled view it was handed.
package com.baoyz.swipemenulistview;

import android.view.View;

public class ContentViewWrapper {
    private final View view;
    private final boolean reUsable;

    public ContentViewWrapper(View view, boolean reUsable) {
        this.view = view;
        this.reUsable = reUsable;
    }

    public View getView() {
        return view;
    }

    public boolean isReUsable() {
        return reUsable;
    }
}
