/*
 * Gives every item the same offset on all four sides, so two neighbours end up 2 × space apart
 * while the list edges get space once; e.g. 8 px gives 16 px between items.
 */
package cn.com.obretec.xiaobilin.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space (px) around every item of a list (used for the tag chips).
 */
public class SpacessItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacessItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
