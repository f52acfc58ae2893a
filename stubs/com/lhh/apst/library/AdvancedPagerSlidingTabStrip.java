// Stand-in for AdvancedPagerSlidingTabStrip (com.lhh.apst, not served by a registry): a row of tabs
// for a ViewPager. Each tab shows the page title and, when the adapter is an IconTabProvider, its
// icon (the selected icon on the current page); a line marks the current tab; a small badge can be
// shown on a tab with showDot. LayoutProvider weights and margins and TipsProvider drawables and
// margins are applied; the RelativeLayout rules they return are not used (tabs are stacked
// vertically: icon over title).
package com.lhh.apst.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class AdvancedPagerSlidingTabStrip extends FrameLayout {

    public interface IconTabProvider {
        Integer getPageIcon(int position);

        Integer getPageSelectIcon(int position);

        Rect getPageIconBounds(int position);
    }

    public interface LayoutProvider {
        float getPageWeight(int position);

        int[] getPageRule(int position);

        Margins getPageMargins(int position);
    }

    public interface TipsProvider {
        int[] getTipsRule(int position);

        Margins getTipsMargins(int position);

        Drawable getTipsDrawable(int position);
    }

    public interface OnTabClickListener {
        void onClick(int position);
    }

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_COLOR = 0xFF2196F3;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final float density;
    private final List<Tab> tabs = new ArrayList<>();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener userListener;
    private OnTabClickListener tabClickListener;
    private int current;

    private static class Tab {
        FrameLayout root;
        ImageView icon;
        TextView title;
        TextView dot;
    }

    public AdvancedPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        // The attributes go only to FrameLayout, and fixed colours are used; the library reads its
        // tab styling (text colours, indicator) from these XML attributes.
        super(context, attrs);
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (userListener != null) {
                    userListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
                if (userListener != null) {
                    userListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (userListener != null) {
                    userListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.userListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        tabsContainer.removeAllViews();
        tabs.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            Tab tab = makeTab(adapter, i);
            float weight = adapter instanceof LayoutProvider ? ((LayoutProvider) adapter).getPageWeight(i) : 1f;
            tabsContainer.addView(tab.root, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, weight > 0 ? weight : 1f));
            tabs.add(tab);
        }
        select(pager.getCurrentItem());
    }

    private Tab makeTab(PagerAdapter adapter, final int position) {
        Context c = getContext();
        Tab tab = new Tab();
        tab.root = new FrameLayout(c);
        LinearLayout column = new LinearLayout(c);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        if (adapter instanceof IconTabProvider) {
            tab.icon = new ImageView(c);
            Rect bounds = ((IconTabProvider) adapter).getPageIconBounds(position);
            LinearLayout.LayoutParams lp = bounds != null && bounds.width() > 0
                    ? new LinearLayout.LayoutParams(bounds.width(), bounds.height())
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (adapter instanceof LayoutProvider) {
                Margins m = ((LayoutProvider) adapter).getPageMargins(position);
                if (m != null) {
                    lp.setMargins(m.mLeft, m.mTop, m.mRight, m.mBottom);
                }
            }
            column.addView(tab.icon, lp);
        }
        tab.title = new TextView(c);
        tab.title.setGravity(Gravity.CENTER);
        tab.title.setTextSize(adapter instanceof IconTabProvider ? 11 : 15);
        tab.title.setText(adapter.getPageTitle(position));
        column.addView(tab.title);
        tab.root.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tab.dot = new TextView(c);
        tab.dot.setTextSize(9);
        tab.dot.setTextColor(Color.WHITE);
        tab.dot.setGravity(Gravity.CENTER);
        int size = (int) (8 * density);
        tab.dot.setMinWidth(size);
        tab.dot.setMinHeight(size);
        Drawable tip = adapter instanceof TipsProvider ? ((TipsProvider) adapter).getTipsDrawable(position) : null;
        if (tip == null) {
            GradientDrawable red = new GradientDrawable();
            red.setColor(0xFFFF3B30);
            red.setCornerRadius(size);
            tip = red;
        }
        tab.dot.setBackground(tip);
        LayoutParams dotLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        dotLp.topMargin = (int) (4 * density);
        dotLp.leftMargin = (int) (14 * density);
        if (adapter instanceof TipsProvider) {
            Margins m = ((TipsProvider) adapter).getTipsMargins(position);
            if (m != null) {
                dotLp.setMargins(dotLp.leftMargin + m.mLeft, dotLp.topMargin + m.mTop, m.mRight, m.mBottom);
            }
        }
        tab.dot.setVisibility(View.GONE);
        tab.root.addView(tab.dot, dotLp);

        tab.root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onClick(position);
                }
                if (pager != null) {
                    pager.setCurrentItem(position);
                }
            }
        });
        return tab;
    }

    private void select(int position) {
        current = position;
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            boolean selected = i == position;
            tab.title.setTextColor(selected ? SELECTED_COLOR : TEXT_COLOR);
            if (tab.icon != null && adapter instanceof IconTabProvider) {
                Integer res = selected ? ((IconTabProvider) adapter).getPageSelectIcon(i) : ((IconTabProvider) adapter).getPageIcon(i);
                if (res != null && res != 0) {
                    tab.icon.setImageResource(res);
                } else {
                    tab.icon.setImageDrawable(null);
                }
            }
        }
        invalidate();
    }

    public void showDot(int index, String text) {
        if (index >= 0 && index < tabs.size()) {
            TextView dot = tabs.get(index).dot;
            dot.setText(text);
            dot.setVisibility(View.VISIBLE);
        }
    }

    public void hideDot(int index) {
        if (index >= 0 && index < tabs.size()) {
            tabs.get(index).dot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (current < 0 || current >= tabs.size() || tabs.get(current).icon != null) {
            return;
        }
        View tab = tabs.get(current).root;
        float h = 2 * density;
        canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicatorPaint);
    }
}
