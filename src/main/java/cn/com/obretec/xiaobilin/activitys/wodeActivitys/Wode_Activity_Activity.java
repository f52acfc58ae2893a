/*
 * Shows the user's activities in four swipeable tabs (全部, 未使用, 待付款, 待反馈), with a tab strip driving
 * the pager. onCreate inflates the layout and calls initProgressDialog, which sets up the title
 * bar, the pager and the tab strip in that order. The inner adapter maps each tab constant to its
 * title and creates each tab's fragment on first request. It caches that fragment in the
 * activity's fields, so later requests for the same position get the same instance.
 */
package cn.com.obretec.xiaobilin.activitys.wodeActivitys;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.fragments.fourthFragment.Fragment_wodeactivity_all;
import cn.com.obretec.xiaobilin.fragments.fourthFragment.Fragment_wodeactivity_needapy;
import cn.com.obretec.xiaobilin.fragments.fourthFragment.Fragment_wodeactivity_needfeedback;
import cn.com.obretec.xiaobilin.fragments.fourthFragment.Fragment_wodeactivity_notuse;
import cn.com.obretec.xiaobilin.views.APSTSViewPager;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;

public class Wode_Activity_Activity extends BaseActivity {
    /**
     * Tab positions serve both as pager page indexes and as the switch keys in getItem and
     * getPageTitle, so their values set the tab order. TAB_COUNT must equal the number of cases
     * handled.
     */
    private static final int TAB_ALL = 0;
    private static final int TAB_NOT_USED = 1;
    private static final int TAB_NEED_PAY = 2;
    private static final int TAB_NEED_FEEDBACK = 3;
    private static final int TAB_COUNT = 4;

    public AdvancedPagerSlidingTabStrip mAPSTS;
    public APSTSViewPager mVP;
    /**
     * Per-tab fragment cache, null until getItem first asks for that tab. It is held on the
     * activity, so every adapter instance sees the same fragments.
     */
    private Fragment_wodeactivity_all fragmentAll = null;
    private Fragment_wodeactivity_notuse fragmentNotUse = null;
    private Fragment_wodeactivity_needapy fragmentNeedPay = null;
    private Fragment_wodeactivity_needfeedback fragmentNeedFeedback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wode_activity);
        initProgressDialog();
    }

    private void initProgressDialog() {
        initTitle();
        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.wode_tabs);
        mVP = (APSTSViewPager) findViewById(R.id.vp_main);

        // A limit of 4 keeps every other page alive off screen, so switching tabs does not destroy
        // and rebuild fragment views.
        mVP.setOffscreenPageLimit(TAB_COUNT);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());

        mVP.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        adapter.notifyDataSetChanged();

        // The strip takes its titles from the pager's adapter, so it has to be attached after
        // setAdapter.
        mAPSTS.setViewPager(mVP);

        // The screen opens on position 0, the "全部" tab.
        mVP.setCurrentItem(0);
        mVP.setNoFocus(true);
    }

    /**
     * 初始化title
     **/
    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        // The back arrow closes this screen.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText("我的活动");
        TextView rightView = (TextView) findViewById(R.id.title_label_rightview);
        // INVISIBLE hides the right label but keeps its layout space, so the centered title does
        // not shift.
        rightView.setVisibility(View.INVISIBLE);
    }

    /**
     * Pager adapter whose pages and titles come from the four tab constants. It builds fragments
     * through the activity's cached fields.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Out-of-range positions, such as -1 or 4, return null before reaching the switch.
            if (position < 0 || position >= TAB_COUNT)
                return null;
            switch (position) {
                case TAB_ALL:
                    // The fragment is created on the first call for position 0; any later call
                    // returns the same object.
                    if (null == fragmentAll) {
                        fragmentAll = Fragment_wodeactivity_all.instance();
                    }
                    return fragmentAll;
                case TAB_NOT_USED:
                    if (null == fragmentNotUse) {
                        fragmentNotUse = Fragment_wodeactivity_notuse.instance();
                    }
                    return fragmentNotUse;
                case TAB_NEED_PAY:
                    if (null == fragmentNeedPay) {
                        fragmentNeedPay = Fragment_wodeactivity_needapy.instance();
                    }
                    return fragmentNeedPay;
                case TAB_NEED_FEEDBACK:
                    if (null == fragmentNeedFeedback) {
                        fragmentNeedFeedback = Fragment_wodeactivity_needfeedback.instance();
                    }
                    return fragmentNeedFeedback;
            }
            return null;
        }

        @Override
        public int getCount() {
            // The count is fixed at 4, so the pager shows exactly the tabs covered by the switch
            // cases.
            return TAB_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= TAB_COUNT)
                return null;
            switch (position) {
                case TAB_ALL:
                    return "全部";
                case TAB_NOT_USED:
                    return "未使用";
                case TAB_NEED_PAY:
                    return "待付款";
                case TAB_NEED_FEEDBACK:
                    return "待反馈";
            }
            return null;
        }
    }
}
