/*
 * The activity reads its setup from intent extras: the orientation is requested before
 * super.onCreate, then the page URL is built with any codes appended, then the title bar and the
 * web view are set up. mainUrl must be ready before initTitle, because the share button falls back
 * to it. The first load sends the optional Referer header. The back key walks the page history
 * before leaving, and onDestroy tears the web view down.
 */
package cn.com.obretec.xiaobilin.modules.web;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.service.impl.ShareServiceImpl;
import cn.com.obretec.xiaobilin.v2.view.BaseWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The in-app browser (X5 web view). Extras, all text:
 * "URL" the page; "NAME" the title (the page's own title when empty); "HEADER" shows the title bar
 * unless empty or "n"; "Orientation" "0" landscape, "2" sensor, anything else portrait;
 * "SHARE" "1" shows the share button, which shares "SHARE_URL" (the page when empty) with
 * "SHARE_IMG"; "Referer" is sent as the page request's Referer; "accredit_code",
 * "p_accredit_code" (a parent's own code) and "messageId" go to the page as query parameters.
 */
public class X5WebView_Activity extends BaseActivity {

    private BaseWebView webView;
    private TextView titleView;
    private String mainUrl;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, so the first layout already uses it.
        applyOrientation(getIntent().getStringExtra("Orientation"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5webview);
        // Built before initTitle, which may copy it into shareUrl.
        mainUrl = buildUrl();
        initTitle();
        initWebView();
        // With no URL only a toast is shown; the title and web view are still set up but nothing
        // loads.
        if (TextUtils.isEmpty(mainUrl)) {
            Toast.makeText(this, "地址错误", Toast.LENGTH_SHORT).show();
            return;
        }
        String referer = getIntent().getStringExtra("Referer");
        if (TextUtils.isEmpty(referer)) {
            webView.loadUrl(mainUrl);
        } else {
            // The header goes only with this first request, not with later navigation.
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", referer);
            webView.loadUrl(mainUrl, headers);
        }
    }

    private void applyOrientation(String orientation) {
        // TextUtils.equals accepts null, so a missing extra falls through to portrait.
        if (TextUtils.equals(orientation, "0")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (TextUtils.equals(orientation, "2")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The URL extra with the codes the caller gave added as query parameters.
     */
    private String buildUrl() {
        String url = getIntent().getStringExtra("URL");
        // A null or empty URL is returned unchanged, and onCreate then shows the error toast.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Appended in this order and only when non-empty; for example, "page?a=1" with
        // accredit_code X and messageId 9 becomes "page?a=1&accredit_code=X&messageId=9".
        for (String key : new String[]{"accredit_code", "p_accredit_code", "messageId"}) {
            String value = getIntent().getStringExtra(key);
            if (!TextUtils.isEmpty(value)) {
                builder.appendQueryParameter(key, value);
            }
        }
        return builder.build().toString();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        String header = getIntent().getStringExtra("HEADER");
        // Lower-casing makes "N" hide the bar too, and a missing extra hides it as well.
        if (TextUtils.isEmpty(header) || TextUtils.equals(header.toLowerCase(), "n")) {
            findViewById(R.id.toolbar).setVisibility(View.GONE);
        }
        titleView = findViewById(R.id.title_label_centerview);
        // A missing NAME leaves the label empty until onPageFinished fills in the page title.
        titleView.setText(getIntent().getStringExtra("NAME"));
        ImageView backView = findViewById(R.id.title_label_leftview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView shareView = findViewById(R.id.title_label_rightview);
        // Only the exact value "1" enables sharing.
        if (TextUtils.equals(getIntent().getStringExtra("SHARE"), "1")) {
            shareUrl = getIntent().getStringExtra("SHARE_URL");
            if (TextUtils.isEmpty(shareUrl)) {
                // The fallback is the built URL, with the appended codes included.
                shareUrl = mainUrl;
            }
            shareView.setText(R.string.fx);
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = getIntent().getStringExtra("NAME");
                    // The NAME extra fills three of the argument slots, and SHARE_IMG may be null
                    // when the extra is absent.
                    ShareServiceImpl.getInstance().share(thisActivity, shareUrl, name,
                            getIntent().getStringExtra("SHARE_IMG"), name, name, null);
                }
            });
        } else {
            // INVISIBLE, not GONE, so the button keeps its space in the bar.
            shareView.setVisibility(View.INVISIBLE);
        }
    }

    private void initWebView() {
        webView = findViewById(R.id.x5_webview);
        webView.setLoadProgressBar((ProgressBar) findViewById(R.id.progressBar));
        webView.initWebViewAttribute();
        webView.setCustomWebCallable(new BaseWebView.ICustomWebCallable() {
            @Override
            public void onReceivedError(int code, String desc, String url) {
                // Every load error shows its description as a toast.
                Toast.makeText(thisActivity, desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageStarted(String url) {
            }

            @Override
            public void onPageFinished(String url) {
                // Without a NAME extra the page's own title is shown.
                if (TextUtils.isEmpty(getIntent().getStringExtra("NAME")) && webView != null
                        && !TextUtils.isEmpty(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through the page history first and leaves the activity only when
        // there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed and dropped so that late callbacks see null and do nothing.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
