/*
 * Builds a horizontal row of equal-width TextView tabs, one per page of the attached ViewPager,
 * and keeps the highlight in step with the pager. A tap calls setCurrentItem, and the pager's
 * page-selected callback then calls select. select restyles the tabs and invalidates, so onDraw
 * draws the underline under the tab at selected.
 */
package com.v.s.topslidetab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab strip above a ViewPager: one equal-width tab per page, titled with the adapter's page title.
 * Tapping a tab shows its page; the selected tab is bold, fully white and underlined.
 */
public class TopSlideTab extends LinearLayout {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int selected;

    /**
     * Kept in a field so this same instance can be removed when another pager is attached.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public TopSlideTab(Context context) {
        this(context, null);
    }

    public TopSlideTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this call the underline would never be
        // drawn.
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.WHITE);
    }

    /** Builds the tabs from the pager's current adapter; call again after the adapter changes. */
    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so that pager no longer drives this strip.
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(pageListener);
        // With no pages this selects 0, which matches no child, so onDraw finds no tab and draws
        // nothing.
        select(count == 0 ? 0 : viewPager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean on = i == position;
            tab.setTextColor(on ? Color.WHITE : 0xB3FFFFFF);
            tab.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(selected);
        if (tab != null) {
            // The underline is 3dp high in pixels and inset by a quarter of the tab width on each
            // side. Example: a 200px tab at density 2 gets a bar 100px wide and 6px high along the
            // bottom edge.
            float height = 3 * getResources().getDisplayMetrics().density;
            float inset = tab.getWidth() / 4f;
            canvas.drawRect(tab.getLeft() + inset, getHeight() - height, tab.getRight() - inset, getHeight(), indicatorPaint);
        }
    }
}
