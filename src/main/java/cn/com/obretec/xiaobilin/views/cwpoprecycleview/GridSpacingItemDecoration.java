/*
 * Computes per-cell offsets from the adapter position. The column decides the left and right split
 * and the row decides top and bottom, so the gaps between columns stay equal to spacing.
 */
package cn.com.obretec.xiaobilin.views.cwpoprecycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing (px) between the cells of a grid of spanCount columns holding itemCount items.
 * With includeEdge the outer edges get the spacing too, except below the last row.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int itemCount;
    private final int spacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int itemCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.itemCount = itemCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION, e.g. for a view being removed, gets no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // E.g. itemCount 7 and spanCount 3: the last row is 6 / 3 = 2, holding position 6 only.
        boolean lastRow = position / spanCount == (itemCount - 1) / spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get left/right offsets of 30/10, 20/20
            // and 10/30, so every gap and each edge is 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = lastRow ? 0 : spacing;
        } else {
            // The same grid without edges gives 0/20, 10/10 and 20/0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
