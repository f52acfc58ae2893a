/*
 * Linear layout manager that never scrolls vertically, so a short list placed inside a scroll view
 * leaves the scrolling to the page around it.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout for the short lists inside the campus page's scroll view: the list does
 * not scroll by itself, the page does.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false lets vertical drags pass to the outer scroll view. Rows beyond the
        // list's own height can then only be reached if the list is laid out at full height.
        return false;
    }
}
