/*
 * Shows statistics for one item, identified by the mPid extra: a header with the notice scope, the
 * read count, the total and a percentage bar, above two tabs of fragments that each receive the
 * same id. onCreate reads mPid and NeedSign before building the views, because the tab titles and
 * the header label both depend on whether NeedSign equals y. initData then fetches the counts, and
 * bindDetail fills the header once the request succeeds.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.zuoye;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.models.Object_SchoolTaskDetail;
import cn.com.obretec.xiaobilin.views.APSTSViewPager;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 作业-统计
 */

public class Xiaoyuan_Zuoye_Tongji_Activity extends BaseActivity {
    /**
     * Tab indices. TAB_EXTRA serves both as the exclusive upper bound the adapter checks and as
     * its page count of 2.
     */
    private static final int TAB_WEIQUEREN = 0;             // 未确认、未读
    private static final int TAB_YIQUEREN = 1;
    private static final int TAB_EXTRA = 2;

    public AdvancedPagerSlidingTabStrip mAPSTS;
    public APSTSViewPager mVP;
    /**
     * Each fragment is created on first request and reused afterwards by FragmentAdapter.getItem.
     */
    private Fragment_zuoye_tongji_weiqueren weiqueRenFragment = null;
    private Fragment_zuoye_tongji_yiqueren yiqueRenFragment = null;

    private TextView noticeObjectTv, hasReadTv, totalNumTv, signTv;
    private ZzHorizontalProgressBar progressBar;

    private String pid;
    private String needSign;
    private Object_SchoolTaskDetail taskDetail;

    /**
     * 上方的统计部分
     */
    private void initData() {
        // The full url, including the organization, user and task id, becomes part of the cache
        // key, so each task and user is cached separately.
        String url = String.format("https://www.campus-app.example/schoolM/SchoolTask_countTaskDetail.do?namespace=%s&userId=%s&id=%s",
                UserInfoByTokenService.getCurrentOrgId(mLogin_object),
                mLogin_object.getUserId(), pid);

        OkGo.<Object_SchoolTaskDetail>get(url)
                .tag(this)
                .cacheKey("SchoolTask_countTaskDetail_" + url)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<Object_SchoolTaskDetail>(thisActivity, Object_SchoolTaskDetail.class) {
                    @Override
                    public void onSuccess(Object_SchoolTaskDetail taskDetail, Call call, Response response) {
                        Xiaoyuan_Zuoye_Tongji_Activity.this.taskDetail = taskDetail;
                        bindDetail(taskDetail);
                    }
                });
    }

    private void initView() {
        initTitle();

        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tongji_tabs);
        mVP = (APSTSViewPager) findViewById(R.id.vp_main);
        // A limit of 2 keeps both tab pages alive while the user switches between them.
        mVP.setOffscreenPageLimit(2);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        // The pager gets a new adapter. fragmentAdapter is never attached, so calling
        // notifyDataSetChanged on it has no effect on the pager.
        mVP.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        fragmentAdapter.notifyDataSetChanged();

        // The tab strip takes its titles from the pager's adapter, so needSign must already be set
        // at this point.
        mAPSTS.setViewPager(mVP);
        mVP.setCurrentItem(0);
        mVP.setNoFocus(true);

        noticeObjectTv = (TextView) findViewById(R.id.notice_tongji_tv_fangwei);
        hasReadTv = (TextView) findViewById(R.id.notice_tongji_tv_num);
        totalNumTv = (TextView) findViewById(R.id.notice_tongji_tv_num2);
        signTv = (TextView) findViewById(R.id.notice_tongji_tv_sign);
        progressBar = (ZzHorizontalProgressBar) findViewById(R.id.pb);
    }

    private void bindDetail(Object_SchoolTaskDetail taskDetail) {
        // 绑定数据
        if (TextUtils.equals(needSign, "y")) {
            signTv.setText(R.string.hassure);
        } else {
            signTv.setText(R.string.yd);
        }
        noticeObjectTv.setText(taskDetail.getNoticeObject());
        hasReadTv.setText("" + taskDetail.getHasRead());
        totalNumTv.setText("" + taskDetail.getTotalNum());

        // 设置进度条
        float progress = 0;
        if (taskDetail.getTotalNum() != 0) {
            // Percent read, e.g. 7 read of a total of 30 gives 700 / 30, shown as 23. A total of 0
            // skips the division and leaves the bar at 0.
            progress = (taskDetail.getHasRead() * 100) / taskDetail.getTotalNum();
        }
        progressBar.setProgress((int) progress);
    }

    @Override
    protected void initTitle() {
        super.initTitle();

        // 左侧按钮
        ImageView leftView = (ImageView) findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 中间的按钮
        TextView centerView = (TextView) findViewById(R.id.title_label_centerview);
        centerView.setText(R.string.zytj);

        // 右侧按钮
        TextView rightView = (TextView) findViewById(R.id.title_label_rightview);
        rightView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_zuoye_tongji);

        // Both extras are read before initView because the pager titles and the fragments' ids
        // come from them.
        pid = getIntent().getStringExtra("mPid");
        needSign = getIntent().getStringExtra("NeedSign");
        initView();
        initData();
    }

    public class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0..1 get null.
            if (position < 0 || position >= TAB_EXTRA) {
                return null;
            }

            if (position == TAB_WEIQUEREN) {
                if (weiqueRenFragment == null) {
                    weiqueRenFragment = Fragment_zuoye_tongji_weiqueren.instance();
                }
                // The id is set again on every call, including for a fragment that is reused.
                weiqueRenFragment.setPid(pid);
                return weiqueRenFragment;

            } else if (position == TAB_YIQUEREN) {
                if (yiqueRenFragment == null) {
                    yiqueRenFragment = Fragment_zuoye_tongji_yiqueren.instance();
                }
                yiqueRenFragment.setPid(pid);
                return yiqueRenFragment;

            } else {
                return null;
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= TAB_EXTRA) {
                return null;
            }

            if (position == TAB_WEIQUEREN) {
                // A NeedSign of y picks one pair of titles, and any other value, null included,
                // picks the other pair.
                if (TextUtils.equals(needSign, "y")) {
                    return getString(R.string.weiqueren);
                } else {
                    return getString(R.string.wd);
                }
            } else if (position == TAB_YIQUEREN) {
                if (TextUtils.equals(needSign, "y")) {
                    return getString(R.string.hassure);
                } else {
                    return getString(R.string.yd);
                }
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return TAB_EXTRA;
        }
    }
}
