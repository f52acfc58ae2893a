/*
 * Lays children out in a row, each as wide as the layout, and shows one at a time by scrolling
 * horizontally. onInterceptTouchEvent takes over a gesture once the finger moves past the touch
 * slop, and onTouchEvent drags the scroll position. On release, onTouchEvent picks a page from
 * fling speed or from the nearest page, and snapToScreen animates there through the Scroller that
 * computeScroll drives. currentScreen is the shared page index: set by snapToScreen and
 * setPosition, read by onLayout and the release logic.
 */
package cn.com.obretec.xiaobilin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import cn.com.obretec.xiaobilin.listeners.OnViewChangeListener;

/**
 * Side-by-side full-width pages (the guide screens) that the user swipes through one at a time.
 * After a page settles the listener hears its index.
 */
public class MyScrollLayout extends ViewGroup {

    /**
     * Pixels per second, matched against computeCurrentVelocity(1000) below; a faster release
     * moves one page however short the drag was.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float lastMotionX;
    private boolean dragging;
    private int currentScreen;
    private int pageSize;
    private OnViewChangeListener listener;

    public MyScrollLayout(Context context) {
        this(context, null);
    }

    public MyScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void SetOnViewChangeListener(OnViewChangeListener listener) {
        this.listener = listener;
    }

    /** Number of pages (the rest of the children, if any, cannot be reached). */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Records which page is current (after the caller updated its indicator). */
    public void setPosition(int position) {
        currentScreen = position;
    }

    private int pages() {
        // E.g. pageSize 3 with 5 children gives 3, and pageSize 0 gives 5.
        return pageSize > 0 ? Math.min(pageSize, getChildCount()) : getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child gets the layout's own specs, so each page is as wide as the layout.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
            }
        }
        // Keeps currentScreen in view after any relayout, such as a size change; this is also
        // where a value from setPosition takes visible effect.
        scrollTo(currentScreen * width, 0);
    }

    /** Scrolls to the page and tells the listener. */
    public void snapToScreen(int whichScreen) {
        // Clamped into the page range; with no pages it becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, pages() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        if (delta != 0) {
            // The duration equals the distance in ms, e.g. 540 px takes 540 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
            invalidate();
        }
        // currentScreen and the listener are updated at once, before the animation has run.
        currentScreen = whichScreen;
        if (listener != null) {
            listener.OnViewChange(whichScreen);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Requests another frame until the Scroller reports the animation done.
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                // A touch during a running snap is taken at once, so the user can catch the moving
                // page.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta and scrolls toward the next page;
                // the target is clamped to 0..(pages - 1) * width, e.g. 2160 for 3 pages 1080 px
                // wide.
                int deltaX = (int) (lastMotionX - x);
                int max = (pages() - 1) * getWidth();
                int target = Math.max(0, Math.min(getScrollX() + deltaX, max));
                scrollTo(target, 0);
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                // Positive velocity is a swipe to the right, which goes back one page.
                if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
                    snapToScreen(currentScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && currentScreen < pages() - 1) {
                    snapToScreen(currentScreen + 1);
                } else if (getWidth() > 0) {
                    // Nearest page: with width 1080, scrollX 1700 gives (1700 + 540) / 1080 = 2,
                    // and scrollX 1500 gives 1.
                    snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}
