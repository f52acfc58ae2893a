/*
 * Hosts two pages in a view pager under a tab strip for reviewing student applications. Page 0 is
 * Fragment_shengHe_WeiShengHe and page 1 is Fragment_shengHe_ShengHeRecodeList, which receives the
 * "classId" intent extra. The inner FragmentAdapter creates each fragment on first request and
 * keeps it in a field. BaseShengHeFragment casts its host activity to this class, so those
 * fragments depend on being hosted here. The title bar's back view finishes the activity, and its
 * right view is hidden.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.views.APSTSViewPager;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;

/**
 * 管理员审核学生申请：未审核与审核记录两个标签页
 */
public class AdminVerifyStudentListActivity extends BaseActivity {
    public APSTSViewPager mVP;

    public AdvancedPagerSlidingTabStrip mAPSTS;
    /**
     * Page positions used by FragmentAdapter. getCount fixes the page count at 2, so only
     * positions 0 and 1 are ever requested.
     */
    private static final int TAB_PENDING = 0;
    private static final int TAB_RECORD = 1;
    private static final int TAB_EXTRA = 2;
    /**
     * Created on first use in getItem and then reused, so later calls for the same page return the
     * same instance.
     */
    private Fragment_shengHe_WeiShengHe weiShengHeFragment = null;
    private Fragment_shengHe_ShengHeRecodeList shengHeRecordFragment = null;

    private void initView() {
        initTitle();

        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.lxr_tabs);
        mVP = (APSTSViewPager) findViewById(R.id.vp_main);
        // With only two pages, a limit of 2 keeps both pages alive once they have been created.
        mVP.setOffscreenPageLimit(2);
        PagerAdapter adapter = new AdminVerifyStudentListActivity.FragmentAdapter(getSupportFragmentManager());
        mVP.setAdapter(new AdminVerifyStudentListActivity.FragmentAdapter(getSupportFragmentManager()));
        adapter.notifyDataSetChanged();
        // The tab strip is bound after an adapter is attached to the pager, so it has pages and
        // titles to show.
        mAPSTS.setViewPager(mVP);
        mVP.setCurrentItem(0);
        mVP.setNoFocus(true);
    }
    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView iv_back = (ImageView) findViewById(R.id.title_label_leftview);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.title_label_centerview);
        tvTitle.setText(R.string.shxsrbsq);
        // The right view is hidden with INVISIBLE, so it still takes up its layout space and keeps
        // the title layout unchanged. Its click listener does nothing.
        ImageView add = (ImageView) findViewById(R.id.title_label_rightview);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        add.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_verify_student_list);

        initView();
        initEvent();
        initData();
    }
    private void initEvent() {
    }
    private void initData() {
    }

    public class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions outside 0..1 return null. The record page gets the "classId" extra once, when
         * it is created. A missing extra gives null, which makes that fragment query the whole
         * organization instead of one class.
         */
        @Override
        public Fragment getItem(int position) {
            if (position >= 0 && position < 2) {
                switch (position) {
                    case TAB_PENDING: {
                        if (weiShengHeFragment == null) {
                            weiShengHeFragment = Fragment_shengHe_WeiShengHe.instance();
                        }
                        return weiShengHeFragment;
                    }
                    case TAB_RECORD: {
                        if (shengHeRecordFragment == null) {
                            shengHeRecordFragment = Fragment_shengHe_ShengHeRecodeList.instance();
                            shengHeRecordFragment.setClassId(getIntent().getStringExtra("classId"));
                        }
                        return shengHeRecordFragment;
                    }
                    default: {
                        return null;
                    }
                }

            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Titles come from string resources for positions 0 and 1; any other position returns
         * null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position >= 0 && position < 2) {
                switch (position) {
                    case TAB_PENDING: {
                        return AdminVerifyStudentListActivity.this.getString(R.string.wsh);
                    }
                    case TAB_RECORD: {
                        return AdminVerifyStudentListActivity.this.getString(R.string.shjl);
                    }
                }
            }
            return null;
        }

    }

}
