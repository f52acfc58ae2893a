/*
 * Opens a page named by intent extras in the platform WebView, with JavaScript and DOM storage on
 * and a progress bar while pages load. The orientation is requested before super.onCreate; then
 * the title bar is set up, the WebView configured, and the URL loaded only if one is given. Back
 * steps through the page history before leaving the screen, and onDestroy stops and destroys the
 * WebView.
 */
package cn.com.obretec.xiaobilin.v2.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;

/**
 * Shows a web page in the system WebView. Extras: "URL" the page, "NAME" the title, "HEADER"
 * shows the title bar unless empty or "n", "Orientation" "0" landscape, "2" sensor, anything else
 * portrait.
 */
public class SystemWebviewActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before the layout is inflated.
        applyOrientation(getIntent().getStringExtra("Orientation"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_webview);
        initTitle();
        initWebView();
        String url = getIntent().getStringExtra("URL");
        // A missing or empty URL leaves a blank WebView, and the title bar still works.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void applyOrientation(String orientation) {
        // TextUtils.equals accepts null, so a missing extra falls through to the portrait branch.
        if (TextUtils.equals(orientation, "0")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (TextUtils.equals(orientation, "2")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        View titleBar = findViewById(R.id.toolbar);
        String header = getIntent().getStringExtra("HEADER");
        // toLowerCase runs only after the empty check, so a null extra never reaches it; "N" hides
        // the bar just as "n" does.
        if (TextUtils.isEmpty(header) || TextUtils.equals(header.toLowerCase(), "n")) {
            titleBar.setVisibility(View.GONE);
        }
        TextView titleText = findViewById(R.id.title_label_centerview);
        // A missing NAME sets null text, which the TextView shows as empty.
        titleText.setText(getIntent().getStringExtra("NAME"));
        ImageView backView = findViewById(R.id.title_label_leftview);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = findViewById(R.id.system_webview);
        progressBar = findViewById(R.id.progressBar);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays out desktop-width pages zoomed out to the screen
        // width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this same WebView and are consumed here; any other
                // scheme returns false, which leaves the WebView to handle it itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown at every page start and hidden at finish; onProgressChanged
                // fills it in between.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while there is one; on the first page it falls through
        // and the activity closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Stopping first ends any load in progress; destroy then releases the WebView, which
            // must not be used afterwards.
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
