/*
 * Turns raw touches on a RecyclerView into item taps and long presses. Every touch event is fed to
 * a gesture detector. Its listener finds the child view under the touch and calls onItemClick or
 * onItemLongClick with that child's view holder. The RecyclerView searched is the one passed to
 * the constructor, not the rv given to each touch callback.
 */
package cn.com.obretec.xiaobilin.listeners;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 *	recyclerView的条目 点击，长点击监听
 *
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	private GestureDetectorCompat gestureDetector;
	private RecyclerView recyclerView;

	public OnRecyclerItemClickListener(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Returning false never takes over the gesture, so item views and scrolling still receive
		// the events while the detector only watches them.
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
    
    /*
    这个必须实现，点击条目时调用
    */
    public abstract void onItemClick(RecyclerView.ViewHolder vh);
    /*
    这个必须实现，长点击条目时调用
    */
    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			View item = recyclerView.findChildViewUnder(event.getX(), event.getY());
			// A touch between or beyond the items finds no child, so no callback runs.
			if (item != null) {
				RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(item);
                onItemClick(vh);
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			View item = recyclerView.findChildViewUnder(event.getX(), event.getY());
			if (item != null) {
				RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(item);
                onItemLongClick(vh);
			}
		}
	}
}
