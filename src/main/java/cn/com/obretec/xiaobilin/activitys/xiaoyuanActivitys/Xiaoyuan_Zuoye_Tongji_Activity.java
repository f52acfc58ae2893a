/*
 * Shows read or confirmation statistics for one homework task, given by the mPid and NeedSign
 * intent extras. onCreate reads the extras and builds the title, a two-tab pager and the summary
 * views, then requests the task's count detail. The two tab fragments receive the same task id.
 * When the detail arrives, showDetail fills in the recipient scope, a read/total count and a
 * percentage on the circular bar. A NeedSign value of "y" switches every label from read wording
 * to confirmation wording.
 */
package cn.com.obretec.xiaobilin.activitys.xiaoyuanActivitys;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.BaseActivity;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.fragments.secondFragment.Fragment_zuoyetongji_weiqueren;
import cn.com.obretec.xiaobilin.fragments.secondFragment.Fragment_zuoyetongji_yiqueren;
import cn.com.obretec.xiaobilin.models.Object_SchoolTaskDetail;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.APSTSViewPager;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import okhttp3.Call;
import okhttp3.Response;

public class Xiaoyuan_Zuoye_Tongji_Activity extends BaseActivity {

    /**
     * Pager positions used by getItem and getPageTitle. getCount exposes two pages.
     */
    private static final int TAB_UNCONFIRMED = 0;
    private static final int TAB_CONFIRMED = 1;
    private static final int TAB_THIRD = 2;

    public AdvancedPagerSlidingTabStrip mAPSTS;
    public APSTSViewPager mVP;
    /**
     * Kept in fields so getItem returns the same instance on each call and only refreshes its task
     * id.
     */
    private Fragment_zuoyetongji_weiqueren unconfirmedFragment = null; // 未读Fragment
    private Fragment_zuoyetongji_yiqueren confirmedFragment = null; // 已读Fragment


    private TextView locationText, numText, signText;
    private CircularProgressBar progressBar;

    /**
     * 作业详情Id
     */
    private String taskId;
    /**
     * 作业是否需要签收,y 标识需要
     */
    private String needSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_zuoye_tongji);

        // Both extras are read before initProgressDialog, because the page titles and the
        // fragments' ids depend on them.
        taskId = getIntent().getStringExtra("mPid");
        needSign = getIntent().getStringExtra("NeedSign");
        initProgressDialog();
        loadDetail();
    }


    private void initProgressDialog() {
        initTitle();

        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tongji_tabs);
        mVP = (APSTSViewPager) findViewById(R.id.vp_main);
        // With only two pages, this keeps both fragments alive while switching tabs.
        mVP.setOffscreenPageLimit(2);


        FragmentAdapter fragAdapter = new FragmentAdapter(getSupportFragmentManager());
        mVP.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        fragAdapter.notifyDataSetChanged();
        mAPSTS.setViewPager(mVP);
        mVP.setCurrentItem(0);
        mVP.setNoFocus(true);// 是否能滑动
        locationText = ((TextView) findViewById(R.id.notice_tongji_tv_fangwei));
        numText = ((TextView) findViewById(R.id.notice_tongji_tv_num));
        signText = ((TextView) findViewById(R.id.notice_tongji_tv_sign));
        progressBar = ((CircularProgressBar) findViewById(R.id.CircularProgressbar));

    }

    //Fragment的排列顺序
    public class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds each fragment on first use and sets the task id every time. Positions outside 0
         * and 1 return null.
         */
        @Override
        public Fragment getItem(int position) {
            if (position < 0 || position >= 2) {
                return null;
            }

            switch (position) {
                case TAB_UNCONFIRMED:
                    if (null == unconfirmedFragment) {
                        unconfirmedFragment = Fragment_zuoyetongji_weiqueren.instance();
                    }
                    unconfirmedFragment.setPid(taskId);
                    return unconfirmedFragment;
                case TAB_CONFIRMED:
                    if (null == confirmedFragment) {
                        confirmedFragment = Fragment_zuoyetongji_yiqueren.instance();
                    }
                    confirmedFragment.setPid(taskId);
                    return confirmedFragment;
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= 2) {
                return null;
            }

            switch (position) {
                case TAB_UNCONFIRMED:
                    return TextUtils.equals(needSign, "y") ? "未确认" : "未读";
                case TAB_CONFIRMED:
                    return TextUtils.equals(needSign, "y") ? "已确认" : "已读";
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText("作业统计");
        ((TextView) findViewById(R.id.title_label_rightview)).setVisibility(View.INVISIBLE);
    }

    /**
     * Fills the summary: the sign label, the scope text, a count such as 12/30, and the progress
     * percentage.
     */
    private void showDetail(Object_SchoolTaskDetail taskDetail) {
        if (TextUtils.equals(needSign, "y")) {
            signText.setText("已确认");
        } else {
            signText.setText("已读");
        }

        locationText.setText(taskDetail.getNoticeObject());
        String str = taskDetail.getHasRead() + "/" + taskDetail.getTotalNum();
        numText.setText(str);
        float progress = 0;
        // A total of 0 leaves progress at 0 and avoids dividing by zero. With 12 read out of 30,
        // 1200 / 30 gives 40.
        if (taskDetail.getTotalNum() != 0) {
            progress = (taskDetail.getHasRead() * 100) / taskDetail.getTotalNum();
        }
        progressBar.setProgress(progress);


    }

    /**
     * Holds the most recent detail response.
     */
    private Object_SchoolTaskDetail taskDetail;

    /**
     * Requests the count detail for taskId. The cache key includes namespace, user and task id, so
     * each task is cached under its own entry.
     */
    private void loadDetail() {
        final int namespace = mLogin_object.getNamespace();
        final int userId = mLogin_object.getUserId();


        GetRequest<Object_SchoolTaskDetail> getRequest = OkGo.<Object_SchoolTaskDetail>get(String.format
                (
                        Urls.SchoolTask_countTaskDetail + "namespace=%d&userId=%d&id=%s",
                        namespace,
                        userId,
                        taskId
                ));
        getRequest.tag(this)
                .cacheKey("SchoolTask_countTaskDetail_" + namespace + "_" + userId + "_" + taskId)
                .cacheMode(CacheMode.DEFAULT)
                .execute(new DialogCallback<Object_SchoolTaskDetail>(thisActivity, Object_SchoolTaskDetail.class) {

                    @Override
                    public void onSuccess(Object_SchoolTaskDetail object_schoolTaskDetail, Call call, Response response) {
                        // Stores the response and then shows it in the summary views.
                        handleDetail(object_schoolTaskDetail, call, response);
                    }

                    public void handleDetail(Object_SchoolTaskDetail object_schoolTaskDetail, Call call, Response response) {
                        taskDetail = object_schoolTaskDetail;

                        showDetail(taskDetail);
                    }
                });
    }


}
