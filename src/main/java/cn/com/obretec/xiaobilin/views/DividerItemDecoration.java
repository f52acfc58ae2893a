/*
 * Named alias of the RecyclerView library's DividerItemDecoration: it draws the theme's list
 * divider between rows and adds nothing of its own.
 */
package cn.com.obretec.xiaobilin.views;

import android.content.Context;

/**
 * The theme's list divider between rows, for a list of the given orientation
 * (LinearLayoutManager.VERTICAL or HORIZONTAL).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        // The orientation must match the list's layout manager, or the dividers end up on the
        // wrong edges.
        super(context, orientation);
    }
}
