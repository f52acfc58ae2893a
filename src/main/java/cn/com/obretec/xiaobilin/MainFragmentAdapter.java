/*
 * Supplies the four fixed home tabs to a ViewPager and an AdvancedPagerSlidingTabStrip: fragment,
 * title, normal and selected icon, and layout hints per position. Fragments are created on the
 * first getItem for their position and then kept in fields, so later calls return the same
 * instance. The status field switches the layout: at 0 the outer tabs get extra margins and a 0.92
 * weight and tabs align left or right in pairs; any other value drops those hints. Every position
 * method checks the 0 to 3 range first and falls back to null, 0 or an empty array.
 */
package cn.com.obretec.xiaobilin;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.com.obretec.xiaobilin.modules.faxian.view.FaxianFragment;
import cn.com.obretec.xiaobilin.modules.wode.view.WodeFragment;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.XiaoyuanFragment;
import cn.com.obretec.xiaobilin.modules.yuedu.view.YueduFragment;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.lhh.apst.library.Margins;

public class MainFragmentAdapter extends FragmentStatePagerAdapter implements AdvancedPagerSlidingTabStrip.IconTabProvider, AdvancedPagerSlidingTabStrip.LayoutProvider, AdvancedPagerSlidingTabStrip.TipsProvider {

    /**
     * The indexes below drive the switches in every method; changing the count means adding a case
     * to each of them.
     */
    private static final int TAB_COUNT = 4;
    private static final int TAB_INDEX_XIAOYUAN = 0;
    private static final int TAB_INDEX_YUEDU = 1;
    private static final int TAB_INDEX_FAXIAN = 2;
    private static final int TAB_INDEX_WODE = 3;
    private XiaoyuanFragment xiaoyuanFragment = null;
    private YueduFragment yueduFragment = null;
    private FaxianFragment faxianFragment = null;
    private WodeFragment wodeFragment = null;
    /**
     * Width and height in pixels of each tab icon, read once from weibo_tab_size.
     */
    private int iconSize = 0;
    private Context context;
    /**
     * Layout mode read by the rule, margin and weight methods; only 0 yields hints, and setStatus
     * is its only writer.
     */
    private int status = 0;

    public MainFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.weibo_tab_size);
    }

    @Override
    public Drawable getTipsDrawable(int index) {
        return null;
    }

    @Override
    public Margins getTipsMargins(int index) {
        // Only the first tab gets a tip margin, four times psts_dot_m_right on the left; every
        // other index returns null.
        if (index >= 0 && index < TAB_COUNT) {
            switch (index) {
                case TAB_INDEX_XIAOYUAN:
                    return new Margins(4 * context.getResources().getDimensionPixelSize(R.dimen.psts_dot_m_right), 0, 0, 0);
            }
        }
        return null;
    }

    @Override
    public int[] getTipsRule(int index) {
        if (index >= 0 && index < TAB_COUNT) {
            // At status 0 the first two tabs align to the parent's left and the last two to its
            // right; any other status gives no rule.
            if (status == 0) {
                switch (index) {
                    case TAB_INDEX_XIAOYUAN:
                        return new int[]{RelativeLayout.ALIGN_PARENT_LEFT};
                    case TAB_INDEX_YUEDU:
                        return new int[]{RelativeLayout.ALIGN_PARENT_LEFT};
                    case TAB_INDEX_FAXIAN:
                        return new int[]{RelativeLayout.ALIGN_PARENT_RIGHT};
                    case TAB_INDEX_WODE:
                        return new int[]{RelativeLayout.ALIGN_PARENT_RIGHT};
                }
            }
        }
        return new int[0];
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions return null rather than throwing.
        if (position < 0 || position >= TAB_COUNT) {
            return null;
        }
        if (position == TAB_INDEX_XIAOYUAN) {
            // Each fragment is built once through its instance() factory and cached, so returning
            // to a page reuses it while this adapter lives.
            if (xiaoyuanFragment == null) {
                xiaoyuanFragment = XiaoyuanFragment.instance();
            }
            return xiaoyuanFragment;
        } else if (position == TAB_INDEX_YUEDU) {
            if (yueduFragment == null) {
                yueduFragment = YueduFragment.instance();
            }
            return yueduFragment;
        } else if (position == TAB_INDEX_FAXIAN) {
            if (faxianFragment == null) {
                faxianFragment = FaxianFragment.instance();
            }
            return faxianFragment;
        } else if (position == TAB_INDEX_WODE) {
            if (wodeFragment == null) {
                wodeFragment = WodeFragment.instance();
            }
            return wodeFragment;
        }
        return null;
    }

    @Override
    public Rect getPageIconBounds(int position) {
        // The same square bounds for every position, out of range included.
        return new Rect(0, 0, iconSize, iconSize);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < 0 || position >= TAB_COUNT) {
            return null;
        }
        if (position == TAB_INDEX_XIAOYUAN) {
            return context.getString(R.string.main_xiaoyuan);
        } else if (position == TAB_INDEX_YUEDU) {
            return context.getString(R.string.main_yuedu);
        } else if (position == TAB_INDEX_FAXIAN) {
            return context.getString(R.string.main_faxian);
        } else if (position == TAB_INDEX_WODE) {
            return context.getString(R.string.main_wode);
        }
        return null;
    }

    @Override
    public float getPageWeight(int position) {
        // Example: at status 0, position 0 or 3 yields 0.92 while positions 1 and 2 yield 1.0;
        // with status 1 all four yield 1.0.
        if (position >= 0 && position < TAB_COUNT && status == 0 && (position == TAB_INDEX_XIAOYUAN || position == TAB_INDEX_WODE)) {
            return 0.92f;
        }

        return 1.0f;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public Margins getPageMargins(int position) {
        if (position >= 0 && position < TAB_COUNT) {
            // Outer tabs get home_bar_icon_margins on their outside edge, left for position 0 and
            // right for position 3; the middle tabs and any non-zero status return null.
            if (status == 0) {
                switch (position) {
                    case TAB_INDEX_XIAOYUAN:
                        return new Margins(context.getResources().getDimensionPixelSize(R.dimen.home_bar_icon_margins), 0, 0, 0);
                    case TAB_INDEX_WODE:
                        return new Margins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.home_bar_icon_margins), 0);
                }
            }
        }
        return null;
    }

    @Override
    public int[] getPageRule(int position) {
        // Matches getTipsRule, so each tab and its tip share one alignment.
        if (position >= 0 && position < TAB_COUNT) {
            if (status == 0) {
                switch (position) {
                    case TAB_INDEX_XIAOYUAN:
                        return new int[]{RelativeLayout.ALIGN_PARENT_LEFT};
                    case TAB_INDEX_YUEDU:
                        return new int[]{RelativeLayout.ALIGN_PARENT_LEFT};
                    case TAB_INDEX_FAXIAN:
                        return new int[]{RelativeLayout.ALIGN_PARENT_RIGHT};
                    case TAB_INDEX_WODE:
                        return new int[]{RelativeLayout.ALIGN_PARENT_RIGHT};
                }
            }
        }
        return new int[0];
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public Integer getPageIcon(int position) {
        // Unselected icons are the 01 set and selected ones the 02 set; an invalid position
        // returns 0 instead of a resource id.
        if (position >= 0 && position < TAB_COUNT) {
            switch (position) {
                case TAB_INDEX_XIAOYUAN:
                    return R.mipmap.xiaoyuan_01;
                case TAB_INDEX_YUEDU:
                    return R.mipmap.yuedu_01;
                case TAB_INDEX_FAXIAN:
                    return R.mipmap.faxian_01;
                case TAB_INDEX_WODE:
                    return R.mipmap.wode_01;
            }
        }
        return 0;
    }

    @Override
    public Integer getPageSelectIcon(int position) {
        if (position >= 0 && position < TAB_COUNT) {
            switch (position) {
                case TAB_INDEX_XIAOYUAN:
                    return R.mipmap.xiaoyuan_02;
                case TAB_INDEX_YUEDU:
                    return R.mipmap.yuedu_02;
                case TAB_INDEX_FAXIAN:
                    return R.mipmap.faxian_02;
                case TAB_INDEX_WODE:
                    return R.mipmap.wode_02;
            }
        }
        return 0;
    }
}
