/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks. Every event reaching
 * the intercept hook goes to a GestureDetectorCompat, whose GestureListener maps the gesture's
 * coordinates to the child view under them and passes that child's ViewHolder to the subclass. Hit
 * testing uses the RecyclerView given to the constructor, not the rv argument of the hooks. So the
 * listener must be added to that same RecyclerView.
 */
package cn.com.obretec.xiaobilin.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义 OnItemClickListener
 *
 */

public abstract  class AbstractOnRecyclerItemClickListener  implements RecyclerView.OnItemTouchListener  {

    /**
     * Built once in the constructor from the RecyclerView's context and fed every event, so it
     * keeps gesture state across a whole touch sequence.
     */
    private GestureDetectorCompat mGestureDetector;
    private RecyclerView recyclerView;

    public abstract void onItemClick(RecyclerView.ViewHolder vh);
    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    public AbstractOnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(),new GestureListener());
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false means the listener only observes: children and the RecyclerView's own
        // scrolling still get every event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * A non-static inner class, so it can reach the stored recyclerView and the outer abstract
     * callbacks.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap on padding or on the gap between items finds no child, and then no callback
            // fires.
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                onItemClick(viewHolder);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Long presses use the same hit test as taps, so a long press outside any item is
            // ignored as well.
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(childView);
                onItemLongClick(viewHolder);
            }
        }
    }
}
