/*
 * Feeds a ViewPager and tab strip from a list of DynamicTabInfo, each entry supplying its own
 * fragment, title and both icons. tabCount is taken from the list size once, in the three-argument
 * constructor, and bounds every position lookup. All layout and tip hints are blank: null margins,
 * empty rules and weight 1.0.
 */
package cn.com.obretec.xiaobilin;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.com.obretec.xiaobilin.v2.entity.DynamicTabInfo;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.lhh.apst.library.Margins;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentAdapterNew extends FragmentStatePagerAdapter implements AdvancedPagerSlidingTabStrip.IconTabProvider, AdvancedPagerSlidingTabStrip.LayoutProvider, AdvancedPagerSlidingTabStrip.TipsProvider {

    /**
     * Stays 0 when the two-argument constructor is used, so the pager then has no pages and every
     * lookup falls to its default.
     */
    private int tabCount = 0;
    private int iconSize = 0;
    private Context context;
    private int status = 0;

    private List<DynamicTabInfo> tabs = new ArrayList<>();

    public MainFragmentAdapterNew(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // Icons here use weibo_tab_size_24 for their square bounds.
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.weibo_tab_size_24);
    }

    public MainFragmentAdapterNew(FragmentManager fm, Context context, List<DynamicTabInfo> tabs) {
        super(fm);
        this.context = context;
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.weibo_tab_size_24);
        this.tabs = tabs;
        // The list is kept as passed, and its size is read only here.
        this.tabCount = tabs.size();
    }

    @Override
    public Drawable getTipsDrawable(int index) {
        return null;
    }

    @Override
    public Margins getTipsMargins(int index) {
        return null;
    }

    @Override
    public int[] getTipsRule(int index) {
        return new int[0];
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        if (position < 0 || position >= tabCount) {
            return null;
        } else {
            // The fragment comes from the tab entry itself; this adapter caches nothing.
            return this.tabs.get(position).getFragment();
        }
    }

    @Override
    public Rect getPageIconBounds(int position) {
        return new Rect(0, 0, iconSize, iconSize);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < 0 || position >= tabCount) {
            return null;
        } else {
            // The title is whatever tab name the entry holds.
            return this.tabs.get(position).getTabName();
        }
    }

    @Override
    public float getPageWeight(int position) {
        return 1.0f;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public Margins getPageMargins(int position) {
        return null;
    }

    @Override
    public int[] getPageRule(int position) {
        return new int[0];
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public Integer getPageIcon(int position) {
        // Out-of-range positions give 0 in place of an icon resource, as in getPageSelectIcon.
        if (position < 0 || position >= tabCount) {
            return 0;
        } else {
            return this.tabs.get(position).getDefaultIcon();
        }
    }

    @Override
    public Integer getPageSelectIcon(int position) {
        if (position < 0 || position >= tabCount) {
            return 0;
        } else {
            return this.tabs.get(position).getSelectedIcon();
        }
    }
}
