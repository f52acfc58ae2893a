/*
 * Wraps the LinearLayoutManager layout pass so that an IndexOutOfBoundsException thrown while
 * laying out children is logged as a warning and that pass is dropped.
 */
package cn.com.obretec.xiaobilin.views;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager for lists whose data is changed and notified in several steps (headers added
 * and removed while pages load): an "inconsistency detected" layout pass is skipped instead of
 * crashing; the next notify lays the list out again.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "MyLinearLayoutManager";

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is caught; any other exception still reaches
            // RecyclerView.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w(TAG, "layout skipped: " + e.getMessage());
        }
    }
}
