/*
 * SwipeRefreshLayout that watches each gesture from its ACTION_DOWN onward. It stops intercepting
 * for the rest of the gesture once the finger has moved sideways more than the touch slop and more
 * than it moved vertically. In every other case the decision is left to SwipeRefreshLayout's own
 * pull-to-refresh logic.
 */
package cn.com.obretec.xiaobilin.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that leaves mostly horizontal drags (the banner) to its children and only
 * takes vertical pulls for refreshing.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Set for the rest of one gesture once it is judged sideways, and reset on the next
     * ACTION_DOWN, ACTION_UP or ACTION_CANCEL.
     */
    private boolean draggingSideways;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's minimum movement in pixels before a touch counts as a drag, scaled for
        // the screen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Each new gesture starts undecided, whatever the previous one did.
                draggingSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once judged sideways, the gesture stays with the child even if it later turns
                // vertical.
                if (draggingSideways) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // For example, with a slop of 8: dx 20 and dy 5 counts as sideways. dx 6 and dy 2
                // is still under the slop, so it is left to the parent class.
                if (dx > touchSlop && dx > dy) {
                    draggingSideways = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset at the end of the gesture as well as on the next ACTION_DOWN.
                draggingSideways = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
