/*
 * Claims each gesture for itself at touch down by asking the parent not to intercept, then hands
 * it back once the movement is clearly vertical. The down point is stored and compared on every
 * move. The check runs in dispatchTouchEvent, ahead of this view's own touch handling.
 */
package cn.com.obretec.xiaobilin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.zalbevik.recyclerviewutils.WrapperRecyclerView;

/**
 * A horizontal {@link WrapperRecyclerView} placed inside a vertical list (the hot activities
 * card): once the finger moves sideways the enclosing list stops taking the gesture.
 */
public class myWrapperRecyclerView extends WrapperRecyclerView {

    private final int touchSlop;
    private float downX;
    private float downY;

    public myWrapperRecyclerView(Context context) {
        this(context, null);
    }

    public myWrapperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // With a slop of 24 px, a move of 10 px sideways and 30 px down releases the
                // parent, while 30 px sideways and 20 px down keeps it blocked.
                if (dy > touchSlop && dy > dx) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
