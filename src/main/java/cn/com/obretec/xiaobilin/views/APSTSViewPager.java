/*
 * ViewPager whose swipe handling can be switched off. While noFocus is true, it neither intercepts
 * nor handles touches, so only code or the tab strip can change the page.
 */
package cn.com.obretec.xiaobilin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager under an AdvancedPagerSlidingTabStrip. With {@link #setNoFocus(boolean)} set to
 * true it ignores swipes, so pages change only through the tabs or setCurrentItem.
 */
public class APSTSViewPager extends ViewPager {

    /**
     * False by default, so the pager swipes normally until setNoFocus(true) is called.
     */
    private boolean noFocus = false;

    public APSTSViewPager(Context context) {
        super(context);
    }

    public APSTSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoFocus(boolean noFocus) {
        this.noFocus = noFocus;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts while noFocus is set, so touches stay with the page content.
        return !noFocus && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false without calling ViewPager's own handling, so no drag or fling can start.
        return !noFocus && super.onTouchEvent(ev);
    }
}
