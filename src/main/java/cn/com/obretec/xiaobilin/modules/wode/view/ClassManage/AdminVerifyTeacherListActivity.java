/*
 * Hosts two pages in a view pager under a tab strip for reviewing teacher applications. Page 0 is
 * Fragment_shengHe_TeacherWeiShengHe, which receives the "name" intent extra through
 * setSchoolName, and page 1 is Fragment_shengHe_TeacherShengHeRecodeList. The inner
 * FragmentAdapter creates each fragment on first request and keeps it in a field for reuse.
 * BaseTeacherShengHeFragment casts its host to this class, so those fragments depend on being
 * hosted here. The layout is the same one the student review screen uses.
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
 * 管理员审核老师申请：未审核与审核记录两个标签页
 */
public class AdminVerifyTeacherListActivity extends BaseActivity {
    public APSTSViewPager mVP;

    public AdvancedPagerSlidingTabStrip mAPSTS;
    /**
     * Page positions used by FragmentAdapter. getCount returns 2, so only positions 0 and 1 are
     * ever requested.
     */
    private static final int TAB_PENDING = 0;
    private static final int TAB_RECORD = 1;
    private static final int TAB_EXTRA = 2;
    /**
     * Created lazily in getItem and reused afterwards, so extras are applied only when the
     * instance is first created.
     */
    private Fragment_shengHe_TeacherWeiShengHe teacherWeiShengHeFragment = null;
    private Fragment_shengHe_TeacherShengHeRecodeList teacherShengHeRecordFragment = null;

    private void initView() {
        initTitle();

        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.lxr_tabs);
        mVP = (APSTSViewPager) findViewById(R.id.vp_main);
        // With two pages, a limit of 2 keeps both pages alive once they exist.
        mVP.setOffscreenPageLimit(2);
        PagerAdapter adapter = new AdminVerifyTeacherListActivity.FragmentAdapter(getSupportFragmentManager());
        mVP.setAdapter(new AdminVerifyTeacherListActivity.FragmentAdapter(getSupportFragmentManager()));
        adapter.notifyDataSetChanged();
        // The tab strip is bound after the pager has an adapter, so it can read the page count and
        // titles.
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
        tvTitle.setText(R.string.shlsrxsq);
        // The right title view is hidden with INVISIBLE, so it keeps its layout space. Its
        // listener does nothing.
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
        // The same layout as the student review screen is reused, so the lxr_tabs and vp_main ids
        // must exist in it.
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
         * Positions outside 0..1 return null. The pending page receives the "name" extra only when
         * it is first created, and it may be null if the extra is absent.
         */
        @Override
        public Fragment getItem(int position) {
            if (position >= 0 && position < 2) {
                switch (position) {
                    case TAB_PENDING: {
                        if (teacherWeiShengHeFragment == null) {
                            teacherWeiShengHeFragment = Fragment_shengHe_TeacherWeiShengHe.instance();
                            teacherWeiShengHeFragment.setSchoolName(getIntent().getStringExtra("name"));
                        }
                        return teacherWeiShengHeFragment;
                    }
                    case TAB_RECORD: {
                        if (teacherShengHeRecordFragment == null) {
                            teacherShengHeRecordFragment = Fragment_shengHe_TeacherShengHeRecodeList.instance();
                        }
                        return teacherShengHeRecordFragment;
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
         * Same titles as the student review screen; any position outside 0..1 returns null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position >= 0 && position < 2) {
                switch (position) {
                    case TAB_PENDING: {
                        return AdminVerifyTeacherListActivity.this.getString(R.string.wsh);
                    }
                    case TAB_RECORD: {
                        return AdminVerifyTeacherListActivity.this.getString(R.string.shjl);
                    }
                }
            }
            return null;
        }

    }

}
