/*
 * Shows one activity's detail page in a WebView and offers sharing, a customer-service entry, a
 * favorite toggle and a sign-up button. onCreate calls initView, then initEvent, then initData.
 * initView binds the views and configures the WebView. initEvent attaches the click handlers.
 * initData reads the intent extras and calls refreshDetail, which loads the page and sets the
 * sign-up button from the activity status. Both initEvent and refreshDetail use the fields
 * initView assigns, so that order must hold. A successful pay-finish event later overrides the
 * sign-up button state.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.view.localActivitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.service.impl.ShareServiceImpl;
import cn.com.obretec.xiaobilin.events.Event_LocalActivity_PayFinish;
import cn.com.obretec.xiaobilin.modules.wode.view.MySettings.kefu.Wode_Kefu_Activity;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalMainDetailActivity extends BaseActivity {

    /**
     * Filled from intent extras in initData. actId is used both in the detail page URL and in the
     * share link.
     */
    private String actId;
    /**
     * A value of "1" enables sign-up. "2" and every other value, including null, disable it, each
     * with its own label.
     */
    private String actStatus;
    /**
     * advertImg and description fall back to an empty string when their extra is missing or empty.
     * title is read as is and can stay null.
     */
    private String advertImg;
    private String title;
    private String description;
    private LinearLayout rootLl;
    private LinearLayout bottomLl;
    private WebView webView;
    private LinearLayout askLl;
    private LinearLayout favoriteLl;
    private ImageView favoriteImg;
    private TextView signUpTv;

    private void openKefu() {
        Intent intent = new Intent(thisActivity, Wode_Kefu_Activity.class);
        startActivity(intent);
    }

    /**
     * The bottom bar is shown only when the TYPE extra is 1; a missing extra defaults to 0 and
     * hides it. A non-empty URL extra is loaded instead of the actId-based detail page.
     */
    private void refreshDetail() {
        String detailUrl = "https://www.campus-portal.example/activity/activityDetail.html?actId=" + actId;

        if (1 == getIntent().getIntExtra("TYPE", 0)) {
            bottomLl.setVisibility(View.VISIBLE);
        } else {
            bottomLl.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("URL"))) {
            webView.loadUrl(getIntent().getStringExtra("URL"));
        } else {
            webView.loadUrl(detailUrl);
        }

        // TextUtils.equals accepts null, so a missing status reaches the final branch and shows
        // the "ended" label.
        if (TextUtils.equals(actStatus, "1")) {
            signUpTv.setEnabled(true);
        } else if (TextUtils.equals(actStatus, "2")) {
            signUpTv.setEnabled(false);
            signUpTv.setBackgroundColor(Color.LTGRAY);
            signUpTv.setText("报名已截止");
        } else {
            signUpTv.setEnabled(false);
            signUpTv.setBackgroundColor(Color.LTGRAY);
            signUpTv.setText("报名已结束");
        }

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView leftView = findViewById(R.id.title_label_leftview);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleTv = findViewById(R.id.title_label_centerview);
        titleTv.setText("活动详情");
        ImageView rightView = findViewById(R.id.title_label_rightview);
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });
        rightView.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after initView, because refreshDetail touches bottomLl, webView and signUpTv.
     */
    private void initData() {
        actId = getIntent().getStringExtra("actId");
        advertImg = TextUtils.isEmpty(getIntent().getStringExtra("AdvertImg")) ? "" : getIntent().getStringExtra("AdvertImg");
        description = TextUtils.isEmpty(getIntent().getStringExtra("Description")) ? "" : getIntent().getStringExtra("Description");
        title = getIntent().getStringExtra("Title");

        actStatus = getIntent().getStringExtra("actStatus");
        // Without an actId there is nothing to load. An error HUD is shown and the screen closes
        // after 500 ms, which leaves the message briefly visible.
        if (!TextUtils.isEmpty(actId)) {
            refreshDetail();
        } else {
            //Oops 数据异常
            new SVProgressHUD(mContext).showErrorWithStatus("错误内容!", SVProgressHUD.SVProgressHUDMaskType.Black);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    thisActivity.finish();
                }
            }, 500);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so the share flow started by showShare receives its
        // callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_main_detail);
        initView();
        initEvent();
        initData();
    }

    /**
     * Because the subscription is sticky, a success event posted before this subscriber is
     * registered is still delivered. The button then shows "registered" and is disabled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWeixinPayEvent(Event_LocalActivity_PayFinish eb_payFinish) {
        if (eb_payFinish.isSuccess()) {
            signUpTv.setEnabled(false);
            signUpTv.setBackgroundColor(Color.LTGRAY);
            signUpTv.setText("已报名");
        }
    }

    private void initEvent() {

        // Hands only actId to the selection screen; that screen fetches the dates and prices
        // itself.
        signUpTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("actId", actId);
                intent.setClass(thisActivity, LocalSelectActivity.class);
                startActivity(intent);
            }
        });

        // Swaps the icon and shows a toast; nothing else is done here.
        favoriteLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                favoriteImg.setImageResource(R.mipmap.local_shoucang_success);
                Toast.makeText(mContext, R.string.sccgth, Toast.LENGTH_SHORT).show();
            }
        });

        askLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openKefu();
            }
        });


    }

    private void initView() {
        initTitle();
        rootLl = findViewById(R.id.root_ll);
        bottomLl = findViewById(R.id.localmain_bottom_Ll);
        webView = findViewById(R.id.localmaindetail_web);
        initWebView();
        askLl = findViewById(R.id.localmaindetail_ask_ll);
        favoriteLl = findViewById(R.id.localmaindetail_shoucang_ll);
        favoriteImg = findViewById(R.id.localmaindetail_shoucang_img);
        signUpTv = findViewById(R.id.localmaindetail_baoming_tv);

    }

    /**
     * Enables JavaScript for the page but disables file access, popup windows, caching and
     * password saving. Wide viewport with overview mode fits the page to the screen width.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setAllowFileAccess(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setSavePassword(false);

        // Older WebViews expose these built-in JavaScript interfaces; remove them
        int sdkversion = Build.VERSION.SDK_INT;
        // Applies from API 11 up to, but not including, API 17. The whole removal is wrapped in a
        // Throwable catch, so a failure only logs.
        if (sdkversion >= Build.VERSION_CODES.HONEYCOMB && sdkversion < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void showShare() {
        // The same actId URL is passed as the link and in the two later URL arguments, with title
        // and advertImg as the text and image.
        String detailUrl = "https://www.campus-portal.example/activity/activityDetail.html?actId=" + actId;
        ShareServiceImpl.getInstance().share(thisActivity, detailUrl, title, advertImg, detailUrl, detailUrl, null);
    }
}
