/*
 * ScrollView with two additions. Each time the scroll position changes, it checks whether the
 * child's bottom edge is in view and tells the registered listener once per arrival at the bottom.
 * A flag can turn off both its own touch handling and its touch interception, so touches pass on
 * to the children under it.
 */
package cn.com.obretec.xiaobilin.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener when it has been scrolled to its bottom, and whose scrolling
 * can be switched off (the campus page then hands the touch on to the web view below it).
 */
public class BottomScrollView extends ScrollView {

    /** Called once each time the content reaches the bottom edge. */
    public interface OnScrollBottomListener {
        void scrollToBottom();
    }

    private OnScrollBottomListener onScrollBottomListener;
    private boolean enableScrolling = true;
    /**
     * Whether the last scroll change ended at the bottom. Comparing against it makes the listener
     * fire on arrival only, not on every further scroll change while at the bottom.
     */
    private boolean atBottom;

    public BottomScrollView(Context context) {
        super(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void registerOnScrollViewScrollToBottom(OnScrollBottomListener listener) {
        this.onScrollBottomListener = listener;
    }

    public boolean isEnableScrolling() {
        return enableScrolling;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        // Measures only the first child, which is how a ScrollView is laid out. For example, with
        // a child of 2000 px, a view of 800 px and t = 1200, the sum 2000 ≥ 2000 counts as the
        // bottom. With no child it never does.
        boolean bottom = child != null && t + getHeight() >= child.getMeasuredHeight();
        // Fires only on the step from not-at-bottom to at-bottom. Scrolling away and back fires it
        // again.
        if (bottom && !atBottom && onScrollBottomListener != null) {
            onScrollBottomListener.scrollToBottom();
        }
        atBottom = bottom;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, it never steals a gesture from its children, so the touch reaches
        // the view underneath.
        return enableScrolling && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When scrolling is off, it also refuses touches that reach it directly, so no scroll
        // happens even if no child takes them.
        return enableScrolling && super.onTouchEvent(ev);
    }
}
