/*
 * Item decoration that leaves a fixed number of pixels under each row of a RecyclerView, the last
 * row included.
 */
package cn.com.obretec.xiaobilin.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space (px) below every row of a list.
 */
public class BottomSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public BottomSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge is set, so rows get no extra space on the top or sides. The last
        // row also gets the gap.
        outRect.bottom = space;
    }
}
