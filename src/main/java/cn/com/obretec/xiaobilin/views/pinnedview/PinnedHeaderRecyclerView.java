/*
 * Turns a tap on the pinned group row into a listener call instead of a touch on the list. A down
 * inside the rect of the first PinnedHeaderItemDecoration found, while that decoration reports a
 * pinned position, sets downOnPinned. From then on this view intercepts the whole gesture, and
 * onTouchEvent hands each later event back to onInterceptTouchEvent until an up or cancel clears
 * the flag.
 */
package cn.com.obretec.xiaobilin.views.pinnedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that reports taps on the group row pinned by its
 * {@link PinnedHeaderItemDecoration}: the tap's coordinates and the group row's adapter position.
 */
public class PinnedHeaderRecyclerView extends RecyclerView {

    /** Tap on the pinned group row. */
    public interface OnPinnedHeaderClickListener {
        void onPinnedHeaderClick(int clickX, int clickY, int groupPosition);
    }

    private OnPinnedHeaderClickListener listener;
    /**
     * Set on a down inside the pinned rect and cleared on up or cancel. While it is true, every
     * event of the gesture is consumed here, so the list does not scroll and the rows under the
     * pinned row get no touch.
     */
    private boolean downOnPinned;

    public PinnedHeaderRecyclerView(Context context) {
        super(context);
    }

    public PinnedHeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPinnedHeaderClickListener(OnPinnedHeaderClickListener listener) {
        this.listener = listener;
    }

    private PinnedHeaderItemDecoration decoration() {
        for (int i = 0; i < getItemDecorationCount(); i++) {
            if (getItemDecorationAt(i) instanceof PinnedHeaderItemDecoration) {
                return (PinnedHeaderItemDecoration) getItemDecorationAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        PinnedHeaderItemDecoration decoration = decoration();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downOnPinned = decoration != null && decoration.getPinnedPosition() != NO_POSITION
                    && decoration.getPinnedRect().contains((int) e.getX(), (int) e.getY());
        }
        if (downOnPinned) {
            if (e.getAction() == MotionEvent.ACTION_CANCEL) {
                downOnPinned = false;
            } else if (e.getAction() == MotionEvent.ACTION_UP) {
                downOnPinned = false;
                // A click needs the up inside the rect as well, so dragging off the pinned row
                // ends the gesture without a call.
                if (listener != null && decoration.getPinnedRect().contains((int) e.getX(), (int) e.getY())) {
                    listener.onPinnedHeaderClick((int) e.getX(), (int) e.getY(), decoration.getPinnedPosition());
                }
            }
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (downOnPinned) {
            return onInterceptTouchEvent(e);
        }
        return super.onTouchEvent(e);
    }
}
