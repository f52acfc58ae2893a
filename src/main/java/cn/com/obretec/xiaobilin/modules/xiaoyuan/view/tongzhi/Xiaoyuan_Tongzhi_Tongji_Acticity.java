package cn.com.obretec.xiaobilin.modules.xiaoyuan.view.tongzhi;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_Xiaoyuan_PostTongzhi;
import cn.com.obretec.xiaobilin.models.Object_Notice_Tongji;
import cn.com.obretec.xiaobilin.views.APSTSViewPager;

import com.lhh.apst.library.AdvancedPagerSlidingTabStrip;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Statistics screen for one notice: a summary header (range, up to six target objects, read/total
 * counts, progress bar) above a two-tab pager of unread and read lists. Expects the "mPid" and
 * "NeedSign" intent extras.
 */
public class Xiaoyuan_Tongzhi_Tongji_Acticity extends BaseActivity {
    public APSTSViewPager mVP;
    public AdvancedPagerSlidingTabStrip mAPSTS;
    private static final int TAB_FIRST = 0;
    private static final int TAB_SECOND = 1;
    private static final int TAB_THIRD = 2;
    private Fragment_tongzhi_tongji_weiqueren unreadFragment = null;
    private Fragment_tongzhi_tongji_yiqueren readFragment = null;
    private String pid;
    private TextView signText;//签阅
    private TextView rangeText;
    private TextView objectText1,objectText2,objectText3,objectText4,objectText5,objectText6;
    private Object_Notice_Tongji notice;
    private TextView readCountText,totalCountText;
    /**
     * Only the exact string "y" switches labels to the confirmation wording; null or any other
     * value uses the plain read/unread wording.
     */
    private String needSign;//是否需要签阅
    private ZzHorizontalProgressBar progressBar;


    private void initData() {
        // The request uses the org id and user id of mLogin_object plus the notice id from the
        // intent; a null pid is formatted as the text "null".
        String url = String.format("https://www.campus-portal.example/schoolM/SchoolNotice_countNotice.do?namespace=%s&userId=%s&id=%s", UserInfoByTokenService.getCurrentOrgId(mLogin_object), mLogin_object.getUserId(), pid);
        OkGo.<Object_Notice_Tongji>get(url)
                .tag(this)
                .cacheKey("SchoolNotice_countNotice")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<Object_Notice_Tongji>(Xiaoyuan_Tongzhi_Tongji_Acticity.this, Object_Notice_Tongji.class) {
                    @Override
                    public void onSuccess(Object_Notice_Tongji notice_tongji, okhttp3.Call call, Response response) {

                        // The dialog field comes from AbstractDialogCallback; it is dismissed
                        // before the header is filled.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        notice = notice_tongji;

                        showNotice(notice);

                    }
                });
    }


    private void initView() {
        initTitle();
        mAPSTS = findViewById(R.id.tongji_tabs);
        mVP = findViewById(R.id.vp_main);
        // A limit of 2 keeps both tabs alive, so switching tabs does not rebuild either list.
        mVP.setOffscreenPageLimit(2);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        // The pager receives a second adapter instance; the one built above is only notified and
        // never attached.
        mVP.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        adapter.notifyDataSetChanged();
        // The tab strip reads page titles from the pager's adapter, so it must be bound after
        // setAdapter.
        mAPSTS.setViewPager(mVP);
        mVP.setCurrentItem(TAB_FIRST);
        mVP.setNoFocus(true);

        rangeText = findViewById(R.id.notice_tongji_tv_fangwei);
        objectText1 = findViewById(R.id.notice_tongji_tv_duixiang01);
        objectText2 = findViewById(R.id.notice_tongji_tv_duixiang02);
        objectText3 = findViewById(R.id.notice_tongji_tv_duixiang03);
        objectText4 = findViewById(R.id.notice_tongji_tv_duixiang04);
        objectText5 = findViewById(R.id.notice_tongji_tv_duixiang05);
        objectText6 = findViewById(R.id.notice_tongji_tv_duixiang06);
        readCountText = findViewById(R.id.notice_tongji_tv_num);
        totalCountText = findViewById(R.id.notice_tongji_tv_num2);
        signText=findViewById(R.id.notice_tongji_tv_sign);
        progressBar = findViewById(R.id.pb);
    }

    private void showNotice(Object_Notice_Tongji notice) {


        if (notice != null) {

            // The sign label mirrors the second tab title chosen in getPageTitle for the same
            // flag.
            if(TextUtils.equals(needSign,"y")){//判断是否签阅
                signText.setText(getString(R.string.hassure));
            }else {
                signText.setText(getString(R.string.yd));
            }
            rangeText.setText(notice.getNoticeRange());
            // An empty object list shows a single fallback label in the first slot instead of
            // leaving all six hidden.
            if (notice.getNoticeObject().size() == 0) {
                objectText1.setText(getString(R.string.qt));
                objectText1.setVisibility(View.VISIBLE);
            } else {
                // Only six text views exist, so entries past index 5 are silently dropped.
                for (int i = 0; i < notice.getNoticeObject().size(); i++) {
                    String noticeObject = notice.getNoticeObject().get(i);
                    if (i == 0) {
                        objectText1.setText(noticeObject);
                        objectText1.setVisibility(View.VISIBLE);
                    }
                    if (i == 1) {
                        objectText2.setText(noticeObject);
                        objectText2.setVisibility(View.VISIBLE);
                    }
                    if (i == 2) {
                        objectText3.setText(noticeObject);
                        objectText3.setVisibility(View.VISIBLE);
                    }
                    if (i == 3) {
                        objectText4.setText(noticeObject);
                        objectText4.setVisibility(View.VISIBLE);
                    }
                    if (i == 4) {
                        objectText5.setText(noticeObject);
                        objectText5.setVisibility(View.VISIBLE);
                    }
                    if (i == 5) {
                        objectText6.setText(noticeObject);
                        objectText6.setVisibility(View.VISIBLE);
                    }
                }
            }
            readCountText.setText(notice.getHasRead() + "");
            totalCountText.setText(notice.getTotalNum() + "");


            // The percentage keeps its fraction until the bar takes it: 7 read of 9 gives 77.78.
            // A total of 0 shows 0.
            float progress = notice.getTotalNum() == 0 ? 0f : (notice.getHasRead() * 100f / notice.getTotalNum());
            progressBar.setProgress((int) progress);

        } else {
            // A null result is treated as bad data: the user is told and the screen closes.
            Toast.makeText(mContext, R.string.sjyc, Toast.LENGTH_SHORT).show();
            thisActivity.finish();
        }
    }



    /**
     * 初始化标题
     */

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView left = findViewById(R.id.title_label_leftview);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView center = findViewById(R.id.title_label_centerview);
        center.setText(R.string.tztj);

        TextView right = findViewById(R.id.title_label_rightview);
        right.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoyuan_tongzhi_tongji_acticity);
        pid = getIntent().getStringExtra("mPid");
        needSign=getIntent().getStringExtra("NeedSign");
        initView();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostTongzhiEvent(Event_Xiaoyuan_PostTongzhi event) {
        if (event.isSuccess()) {
            // Decrements the displayed total when a post event reports success. Throws
            // NumberFormatException if this arrives before the first load filled the text view,
            // since it is then not a number.
            int sum=Integer.valueOf(totalCountText.getText().toString());
            sum--;
            totalCountText.setText(sum+"");
        }
    }

    /**
     * Each tab fragment is created once and cached in the activity fields; getItem hands back the
     * same instance each time and refreshes its pid.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case TAB_FIRST:
                    if (unreadFragment == null) {
                        unreadFragment = Fragment_tongzhi_tongji_weiqueren.instance();
                    }
                    unreadFragment.setPid(pid);
                    return unreadFragment;
                case TAB_SECOND:
                    if (readFragment == null) {
                        readFragment = Fragment_tongzhi_tongji_yiqueren.instance();
                    }
                    readFragment.setPid(pid);
                    return readFragment;
            }
            // Positions other than the two tabs return null; getCount keeps the pager from asking
            // for them.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case TAB_FIRST:
                    if(TextUtils.equals(needSign,"y")){
                        return getString(R.string.weiqueren);
                    }else {
                        return getString(R.string.wd);
                    }
                case TAB_SECOND:
                    if(TextUtils.equals(needSign,"y")){
                        return getString(R.string.hassure);
                    }else {
                        return getString(R.string.yd);
                    }
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


}
