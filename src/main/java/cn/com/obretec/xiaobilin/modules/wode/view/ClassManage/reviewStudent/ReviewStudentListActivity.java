/*
 * Hosts a two-tab screen: a tab strip bound to a ViewPager whose FragmentAdapter gives each tab a
 * new ReviewStudentFragment. onCreate sets the layout before initView, because initView looks up
 * the back button, the tab strip and the pager in that layout. The back button finishes the
 * activity. The tab titles come from string resources.
 */
package cn.com.obretec.xiaobilin.modules.wode.view.ClassManage.reviewStudent;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.views.APSTSViewPager;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;

public class ReviewStudentListActivity extends BaseActivity {
    private static final int TAB_FIRST = 0;
    private static final int TAB_SECOND = 1;
    private static final int TAB_THIRD = 2;
    private FragmentAdapter fragmentAdapter;
    public AdvancedPagerSlidingTabStrip mAPSTS;
    public APSTSViewPager mVP;

    private void initView() {
        ((ImageView) this.findViewById(R.id.title_label_leftview)).setOnClickListener(new
              View.OnClickListener()
        {
          @Override
          public void onClick(View view)
          {
            ReviewStudentListActivity.this.finish();
          }
        });
        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.main_tabs);
        mVP = (APSTSViewPager)this.findViewById(R.id.vp_main);
        // A limit of 2 keeps pages within two of the current one alive. With only two pages,
        // neither fragment is ever destroyed while switching tabs.
        this.mVP.setOffscreenPageLimit(2);
        this.fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        this.mVP.setAdapter(fragmentAdapter);
        this.fragmentAdapter.notifyDataSetChanged();
        // The strip is bound only after the pager has its adapter, so it can read the page count
        // and the titles from getPageTitle.
        this.mAPSTS.setViewPager(this.mVP);
        this.mVP.setCurrentItem(TAB_FIRST);
        this.mVP.setNoFocus(true);
    }

    @Override
      protected void onCreate(Bundle savedInstanceState)
      {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_student_list);
        initView();
      }

    public class FragmentAdapter extends FragmentStatePagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Positions outside 0 and 1 return null. getCount returns 2, so the pager asks only
            // for positions 0 and 1.
            if ((position < 0) || (position >= 2)) {
                return null;
            }
            if (position == TAB_FIRST) {
              // Each call makes a new fragment, and FragmentStatePagerAdapter keeps the instance
              // it first got for a position.
              return  ReviewStudentFragment.instance();
            }
            if (position == TAB_SECOND)
              return ReviewStudentFragment.instance();
          return null;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
          if ((position < 0) || (position >= 2)) {
            return null;
          }
          if (position == TAB_FIRST) {
            return ReviewStudentListActivity.this.getString(R.string.class_review_student_tab1);
          }
          if (position == TAB_SECOND)
          {
            return ReviewStudentListActivity.this.getString(R.string.class_review_student_tab2);
          }
          return null;
        }

        @Override
        public int getCount()
        {
          // This count must match the range checks in getItem and getPageTitle, which accept only
          // positions 0 and 1.
          return 2;
        }
    }
}
