/*
 * Gives every RecyclerView item the same four offsets, in pixels, as passed to the constructor,
 * whatever its position.
 */
package cn.com.obretec.xiaobilin.v2.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 设置条目之间的间距
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int leftSpace;
    private int topSpace;
    private int rightSpace;
    private int bottomSpace;


    public SpacesItemDecoration(int leftSpace, int topSpace, int rightSpace,int bottomSpace) {
        this.leftSpace = leftSpace;
        this.topSpace = topSpace;
        this.rightSpace = rightSpace;
        this.bottomSpace = bottomSpace;


    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Offsets add up between neighbours: with topSpace 8 and bottomSpace 8, two stacked items
        // end up 16 pixels apart.
        outRect.left = leftSpace;
        outRect.top = topSpace;
        outRect.right = rightSpace;
        outRect.bottom = bottomSpace;


    }
}
