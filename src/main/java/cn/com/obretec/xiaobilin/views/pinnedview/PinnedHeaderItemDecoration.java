/*
 * On every draw pass, onDrawOver finds the group row that owns the first visible row and binds a
 * cached holder for it. It measures that holder to the list's width and paints it at the top over
 * the list, shifted up when the next group row reaches it. pinnedPosition and pinnedRect are reset
 * at the start of each pass and filled only when a header is drawn, so readers get the state of
 * the last draw, e.g. for hit-testing taps on the pinned row.
 */
package cn.com.obretec.xiaobilin.views.pinnedview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the group row of the topmost visible row over the top of the list, pushed up by the next
 * group row when it arrives. Works with an adapter implementing {@link PinnedHeaderAdapter}.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Reused across draws and created again only when the group's view type changes.
     */
    private RecyclerView.ViewHolder pinnedHolder;
    private int pinnedHolderType = RecyclerView.INVALID_TYPE;
    private int pinnedPosition = RecyclerView.NO_POSITION;
    private final Rect pinnedRect = new Rect();

    /** Adapter position of the pinned group row, or NO_POSITION. */
    public int getPinnedPosition() {
        return pinnedPosition;
    }

    /** Where the pinned row is drawn, in the list's coordinates (empty when none). */
    public Rect getPinnedRect() {
        return pinnedRect;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        pinnedRect.setEmpty();
        pinnedPosition = RecyclerView.NO_POSITION;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof PinnedHeaderAdapter) || parent.getChildCount() == 0) {
            return;
        }
        PinnedHeaderAdapter pinnedAdapter = (PinnedHeaderAdapter) adapter;
        // May be NO_POSITION (-1) for a child that is being removed, which the loop below then
        // treats like finding no group.
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        int group = first;
        // Walks back from the first visible row to the nearest group row; when there is none,
        // nothing is pinned.
        while (group >= 0 && !pinnedAdapter.isPinnedPosition(group)) {
            group--;
        }
        if (group < 0) {
            return;
        }
        int type = adapter.getItemViewType(group);
        if (pinnedHolder == null || pinnedHolderType != type) {
            pinnedHolder = pinnedAdapter.onCreatePinnedViewHolder(parent, group);
            pinnedHolderType = type;
        }
        pinnedAdapter.onBindPinnedViewHolder(pinnedHolder, group);
        View header = pinnedHolder.itemView;
        measure(parent, header);

        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && pinnedAdapter.isPinnedPosition(position)) {
                if (child.getTop() < header.getMeasuredHeight()) {
                    // A negative offset pushes the header up: a header 80 px tall with the next
                    // group row at top 50 is drawn at y -30.
                    offset = child.getTop() - header.getMeasuredHeight();
                }
                break;
            }
        }
        pinnedPosition = group;
        // The vertical position ignores top padding, so the header starts at the list's top edge
        // plus offset.
        pinnedRect.set(parent.getPaddingLeft(), offset, parent.getPaddingLeft() + header.getMeasuredWidth(),
                offset + header.getMeasuredHeight());
        int save = c.save();
        c.translate(pinnedRect.left, pinnedRect.top);
        header.draw(c);
        c.restoreToCount(save);
    }

    private static void measure(RecyclerView parent, View header) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // A fixed positive layout height is used exactly; wrap, match parent or missing params let
        // the header take its natural height.
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        // Laid out at the origin; where it appears on screen comes from the canvas translate in
        // onDrawOver.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }
}
