/*
 * Shows the read or confirmation statistics for one notice, whose id arrives as the "mPid" extra
 * together with "NeedSign". onCreate reads both extras, builds the title, two-tab pager and stat
 * views, then sends the count request. Its response fills the range, up to six audience labels,
 * the read/total text and the progress ring. When needSign is "y", the header and both tab titles
 * use confirmation wording instead of read wording. Each tab's fragment receives the same notice
 * id.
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
import cn.com.obretec.xiaobilin.fragments.secondFragment.Fragment_tongji_weiqueren;
import cn.com.obretec.xiaobilin.fragments.secondFragment.Fragment_tongji_yiqueren;
import cn.com.obretec.xiaobilin.models.Object_Notice_Tongji;
import cn.com.obretec.xiaobilin.utils.Urls;
import cn.com.obretec.xiaobilin.views.APSTSViewPager;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import okhttp3.Call;
import okhttp3.Response;

public class Xiaoyuan_Tongzhi_Tongji_Acticity extends BaseActivity {

    /**
     * Tab indices used by both getItem and getPageTitle; TAB_TOTAL is the tab count.
     */
    private static final int TAB_PENDING = 0; //未确认
    private static final int TAB_CONFIRMED = 1; //已确认
    private static final int TAB_TOTAL = 2;

    /**
     * Created on first request and reused afterwards; the notice id is set again on every getItem
     * call.
     */
    private Fragment_tongji_weiqueren unconfirmedFragment = null;
    private Fragment_tongji_yiqueren confirmedFragment = null;

    public AdvancedPagerSlidingTabStrip mAPSTS;
    public APSTSViewPager mVP;

    private TextView rangeText, objectText1, objectText2, objectText3,
            objectText4, objectText5, objectText6, totalText, signText;

    private CircularProgressBar progressBar;

    /**
     * Kept as a String and inserted into the query with %s.
     */
    private String noticeId;
    private String needSign;

    private Object_Notice_Tongji tongji;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_tongzhi_tongji_acticity);
        // Both extras are read before initViews and the request, because the pager adapter and the
        // query depend on them.
        noticeId = getIntent().getStringExtra("mPid");
        needSign = getIntent().getStringExtra("NeedSign");
        initViews();
        initProgressDialog();
    }

    /**
     * Sends the count request; it is not a dialog itself, but DialogCallback is given this
     * activity.
     */
    private void initProgressDialog() {
        // okgo
        int ns = mLogin_object.getNamespace();
        int uid = mLogin_object.getUserId();
        GetRequest request = OkGo.get(String.format(Urls.SchoolNotice_countNotice
                + "namespace=%d&userId=%d&id=%s", ns, uid, noticeId))
                .tag(this)
                .cacheKey("SchoolNotice_countNotice")
                .cacheMode(CacheMode.DEFAULT);
        // DialogCallback parses the response into Object_Notice_Tongji before onSuccess stores it
        // and binds the views.
        request.execute(new DialogCallback<Object_Notice_Tongji>(this, Object_Notice_Tongji.class) {
            @Override
            public void onSuccess(Object_Notice_Tongji o, Call call, Response response) {
                handleCount(o, call, response);
            }

            void handleCount(Object_Notice_Tongji o, Call call, Response response) {
                tongji = o;
                bindStats(tongji);
            }

        });

    }

    private void bindStats(Object_Notice_Tongji tongji) {
        // Only the exact string "y" picks the confirmed wording; any other value or null shows the
        // read wording.
        if (TextUtils.equals(needSign, "y")) {
            signText.setText("已确认");
        } else {
            signText.setText("已读");
        }
        rangeText.setText(tongji.getNoticeRange());
        // An empty audience list shows a single "全体" label. Entries after the sixth have no view
        // and are skipped, and labels are only made visible here, never hidden.
        if (tongji.getNoticeObject().size() == 0) {
            objectText1.setText("全体");
            objectText1.setVisibility(View.VISIBLE);
        } else {
            for (int i = 0; i < tongji.getNoticeObject().size(); i++) {
                String s = tongji.getNoticeObject().get(i);
                if (i == 0) {
                    objectText1.setText(s);
                    objectText1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    objectText2.setText(s);
                    objectText2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    objectText3.setText(s);
                    objectText3.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    objectText4.setText(s);
                    objectText4.setVisibility(View.VISIBLE);
                } else if (i == 4) {
                    objectText5.setText(s);
                    objectText5.setVisibility(View.VISIBLE);
                } else if (i == 5) {
                    objectText6.setText(s);
                    objectText6.setVisibility(View.VISIBLE);
                }
            }
        }
        // Shown as read over total, for example "7/9".
        totalText.setText(tongji.getHasRead() + "/" + tongji.getTotalNum());
        // The percentage keeps its fraction: 7 of 9 read gives 77.78. A total of 0 shows 0.
        float i = tongji.getTotalNum() == 0 ? 0f
                : (tongji.getHasRead() * 100f) / tongji.getTotalNum();
        progressBar.setProgress(i);
    }


    private void initViews() {
        initTitle();
        mAPSTS = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tongji_tabs);
        mVP = (APSTSViewPager) findViewById(R.id.vp_main);
        // A limit of 2 keeps both tabs' fragments alive while switching.
        mVP.setOffscreenPageLimit(2);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        mVP.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        adapter.notifyDataSetChanged();
        // The tab strip is bound after the pager has its adapter, so it reads tab count and titles
        // from FragmentAdapter.
        mAPSTS.setViewPager(mVP);
        // Opens on the pending tab.
        mVP.setCurrentItem(0);
        mVP.setNoFocus(true);

        rangeText = (TextView) findViewById(R.id.notice_tongji_tv_fangwei);
        objectText1 = (TextView) findViewById(R.id.notice_tongji_tv_duixiang01);
        objectText2 = (TextView) findViewById(R.id.notice_tongji_tv_duixiang02);
        objectText3 = (TextView) findViewById(R.id.notice_tongji_tv_duixiang03);
        objectText4 = (TextView) findViewById(R.id.notice_tongji_tv_duixiang04);
        objectText5 = (TextView) findViewById(R.id.notice_tongji_tv_duixiang05);
        objectText6 = (TextView) findViewById(R.id.notice_tongji_tv_duixiang06);
        totalText = (TextView) findViewById(R.id.notice_tongji_tv_num);
        signText = (TextView) findViewById(R.id.notice_tongji_tv_sign);
        progressBar = (CircularProgressBar)findViewById(R.id.CircularProgressbar);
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
        ((TextView) findViewById(R.id.title_label_centerview)).setText("通知统计");
        ((TextView) findViewById(R.id.title_label_rightview)).setVisibility(View.INVISIBLE);
    }

    /**
     * Supplies the two statistics fragments and their titles; the count is fixed at TAB_TOTAL.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to TAB_TOTAL-1 return null.
            if (position < 0 || position >= TAB_TOTAL) return null;
            switch (position) {
                case TAB_PENDING:
                    if (unconfirmedFragment == null)
                        unconfirmedFragment = Fragment_tongji_weiqueren.instance();
                    unconfirmedFragment.setPid(noticeId);
                    return unconfirmedFragment;

                case TAB_CONFIRMED:
                    if (confirmedFragment == null)
                        confirmedFragment = Fragment_tongji_yiqueren.instance();
                    confirmedFragment.setPid(noticeId);
                    return confirmedFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return TAB_TOTAL;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= TAB_TOTAL) return null;
            switch (position) {
                case TAB_PENDING:
                    // Titles follow needSign: "y" gives the unconfirmed/confirmed pair, anything
                    // else the unread/read pair.
                    return TextUtils.equals(needSign, "y")?"未确认":"未读";
                case TAB_CONFIRMED:
                    return TextUtils.equals(needSign, "y")?"已确认":"已读";
            }
            return null;
        }
    }


}
