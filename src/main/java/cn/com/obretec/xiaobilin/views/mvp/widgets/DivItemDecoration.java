/*
 * Adds bottom spacing to each row through getItemOffsets, so the gap is empty space, not a drawn
 * line.
 */
package cn.com.obretec.xiaobilin.views.mvp.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of the given height (px) below every row of a list, optionally also below the last.
 */
public class DivItemDecoration extends RecyclerView.ItemDecoration {

    private final int divHeight;
    private final boolean hasDivOnLast;

    public DivItemDecoration(int divHeight, boolean hasDivOnLast) {
        this.divHeight = divHeight;
        this.hasDivOnLast = hasDivOnLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With count 5, positions 0 to 3 get the gap and position 4 gets none unless hasDivOnLast
        // is set. A view reporting NO_POSITION (-1) is below count - 1 and so also gets the gap.
        if (hasDivOnLast || position < count - 1) {
            outRect.set(0, 0, 0, divHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
