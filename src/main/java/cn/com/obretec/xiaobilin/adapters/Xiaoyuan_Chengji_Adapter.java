/*
 * Pager adapter for the three grade tabs. Titles and fragments share positions, and the tab count
 * comes from the title array.
 */
package cn.com.obretec.xiaobilin.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji.Fragment_Xiaoyuan_Chengji_Fenbutu;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji.Fragment_Xiaoyuan_Chengji_Liebiao;
import cn.com.obretec.xiaobilin.modules.xiaoyuan.view.chengji.Fragment_Xiaoyuan_Chengji_Zhexiantu;

/**
 * The three tabs of a pupil's grades: the list, the line chart and the distribution chart. Each
 * fragment is created once and kept.
 */
public class Xiaoyuan_Chengji_Adapter extends FragmentStatePagerAdapter {

    /**
     * The order sets the positions: 0 is the list, 1 the line chart and 2 the distribution chart,
     * matching the switch in getItem.
     */
    private static final String[] TITLES = {"成绩列表", "折线图", "分布图"};

    private final Context context;
    /**
     * One slot per title, filled on first request; a position past the last title throws on this
     * array.
     */
    private final Fragment[] fragments = new Fragment[TITLES.length];

    public Xiaoyuan_Chengji_Adapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A fragment already made for this position is returned again rather than replaced by a
        // new instance.
        if (fragments[position] == null) {
            switch (position) {
                case 0:
                    fragments[position] = Fragment_Xiaoyuan_Chengji_Liebiao.instance();
                    break;
                case 1:
                    fragments[position] = Fragment_Xiaoyuan_Chengji_Zhexiantu.instance();
                    break;
                // Position 2 is the only other valid position, so the default branch builds the
                // distribution chart.
                default:
                    fragments[position] = Fragment_Xiaoyuan_Chengji_Fenbutu.instance();
                    break;
            }
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
