/*
 * Shows a screen of four tabbed pages of the user's activities, each page a fragment, with a view
 * pager tied to a tab strip. onCreate sets the layout and then calls initView, which first wires
 * the title bar and then builds the pager. The inner adapter creates each page fragment the first
 * time it is asked for and keeps it in a field of the activity, and it reads each tab label from a
 * string resource. The layout must be set before any view lookup.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.MyActivitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.views.APSTSViewPager;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;

public class Wode_Activity_Activity extends BaseActivity {

    /**
     * Tab positions run from 0 to 3 and pick each page; TAB_COUNT is both the page count and the
     * offscreen page limit.
     */
    private static final int TAB_ALL = 0;
    private static final int TAB_NOT_USED = 1;
    private static final int TAB_NEED_PAY = 2;
    private static final int TAB_NEED_FEEDBACK = 3;
    private static final int TAB_COUNT = 4;
    public APSTSViewPager mVP;
    public AdvancedPagerSlidingTabStrip mAPSTS;

    private void initView() {
        initTitle();
        // These lookups only work once setContentView has run in onCreate; before that they return
        // null.
        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.wode_tabs);
        mVP = (APSTSViewPager) findViewById(R.id.vp_main);
        // 设置初始化的ViewPager数量。这样Fragment在刚初始化的时候就能走完整的声明周期，而不用等到页面滚到到
        mVP.setOffscreenPageLimit(TAB_COUNT);
        PagerAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        mVP.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        adapter.notifyDataSetChanged();
        // The strip is bound after the pager has an adapter, so it can read the page count and
        // titles.
        mAPSTS.setViewPager(mVP);
        mVP.setCurrentItem(TAB_ALL);
        mVP.setNoFocus(true);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // The back arrow in the title bar closes this activity.
        ImageView leftview = (ImageView) findViewById(R.id.title_label_leftview);
        leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView centerview = (TextView) findViewById(R.id.title_label_centerview);
        centerview.setText(R.string.myactivitys);
        TextView rightview = (TextView) findViewById(R.id.title_label_rightview);
        // INVISIBLE hides the view but keeps its layout space, unlike GONE.
        rightview.setVisibility(View.INVISIBLE);
    }

    /**
     * A non-static inner class, so it can read and fill the activity's fragment fields.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 3 get no fragment.
            if (position < 0 || position >= TAB_COUNT) {
                return null;
            }
            // Each fragment is built once and then reused, e.g. the first call for position 2
            // creates needPayFragment and later calls return that same object.
            if (position == TAB_ALL) {
                if (allFragment == null) {
                    allFragment = Fragment_wodeactivity_all.instance();
                }
                return allFragment;
            } else if (position == TAB_NOT_USED) {
                if (notUseFragment == null) {
                    notUseFragment = Fragment_wodeactivity_notuse.instance();
                }
                return notUseFragment;
            } else if (position == TAB_NEED_PAY) {
                if (needPayFragment == null) {
                    needPayFragment = Fragment_wodeactivity_needapy.instance();
                }
                return needPayFragment;
            } else if (position == TAB_NEED_FEEDBACK) {
                if (needFeedbackFragment == null) {
                    needFeedbackFragment = Fragment_wodeactivity_needfeedback.instance();
                }
                return needFeedbackFragment;
            }
            return null;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Labels follow the same position order as getItem.
            if (position < 0 || position >= TAB_COUNT) {
                return null;
            }
            if (position == TAB_ALL) {
                return getString(R.string.qb);
            } else if (position == TAB_NOT_USED) {
                return getString(R.string.nouse);
            } else if (position == TAB_NEED_PAY) {
                return getString(R.string.daifukuan);
            } else if (position == TAB_NEED_FEEDBACK) {
                return getString(R.string.daifankui);
            }
            return null;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

    }

    /**
     * These stay null until the adapter first asks for that page.
     */
    private Fragment_wodeactivity_all allFragment = null;
    private Fragment_wodeactivity_notuse notUseFragment = null;
    private Fragment_wodeactivity_needapy needPayFragment = null;
    private Fragment_wodeactivity_needfeedback needFeedbackFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_activity);
        initView();
    }

}
