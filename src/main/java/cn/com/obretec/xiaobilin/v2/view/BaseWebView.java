/*
 * Extends the Tencent X5 WebView with a fixed set of settings, a JavaScript bridge, an optional
 * ProgressBar that animates load progress, and a callback interface that relays page start, finish
 * and main-frame errors. initWebViewAttribute must run after construction, because until then the
 * chrome and view clients are not installed and none of the progress or callback logic runs.
 * setLoadProgressBar and setCustomWebCallable may be called at any time, since every use checks
 * for null first. Progress state in curLoadProgress, isAnimStart and isFirstLoad is shared between
 * the chrome client, the view client and the animators.
 */
package cn.com.obretec.xiaobilin.v2.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import cn.com.obretec.xiaobilin.v2.manager.WebViewJSManager;

import com.blankj.utilcode.util.LogUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalbera.service.log.Logger;

/**
 * WebView基类
 */
public class BaseWebView extends WebView {

    private static final String TAG = "BaseWebView";

    /**
     * Optional; while it is null, every progress and animation method returns early.
     */
    private ProgressBar loadProgressBar;
    private Context context;
    /**
     * The bar value read just before each progress report; the next progress animation starts from
     * it.
     */
    private int curLoadProgress;

    /**
     * When true, shouldOverrideUrlLoading loads every navigation itself in this view; when false,
     * the WebView handles navigation on its own.
     */
    private boolean shouldOverideUrl = true;
    /**
     * Cleared by the first onPageFinished, after which onPageStarted no longer shows the bar, so
     * only the first page load displays progress.
     */
    private boolean isFirstLoad = true;
    public BaseWebView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public BaseWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
    }

    private void configPlaySetting() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("standardFullScreen", false);
        bundle.putBoolean("supportLiteWnd", true);
        bundle.putInt("DefaultVideoScreen", 1);
    }

    /**
     * Fades the bar out over 1.5 s while pushing its value from the given progress up to 100, then
     * hides it and resets it to 0. Example: starting at 90 with an animated fraction of 0.5, the
     * bar shows 90 + 10 × 0.5 = 95.
     */
    private void startDismissAnimation(final int progress) {

        if (loadProgressBar == null) {
            return;
        }

        try {
            //  渐隐动画
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(loadProgressBar, "alpha", 1.0f, 0.0f);
            alphaAnimator.setDuration(1500);
            alphaAnimator.setInterpolator(new DecelerateInterpolator());
            // 数值动画
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        float fraction = animation.getAnimatedFraction();
                        int newProgress = (int) (progress + (100 - progress) * fraction);
                        loadProgressBar.setProgress(newProgress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        loadProgressBar.setProgress(0);
                        loadProgressBar.setVisibility(GONE);
                        // Clearing the flag lets a later report of 100 start a new fade.
                        isAnimStart = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            alphaAnimator.start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Animates from curLoadProgress to the reported value over 300 ms; each call starts a new
     * animator without cancelling one that is still running.
     */
    private void startProgressAnimation(int newProgress) {

        if (loadProgressBar == null) {
            return;
        }

        try {
            ObjectAnimator animator = ObjectAnimator.ofInt(loadProgressBar, "progress", curLoadProgress, newProgress);
            animator.setDuration(300);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Set when a fade starts and cleared when it ends, so repeated reports of 100 during one fade
     * do not start a second fade.
     */
    private boolean isAnimStart = false;
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                // 未设置ProgressBar时不处理进度
                if (loadProgressBar == null) {
                    return;
                }

                // Read before any change, so the animation begins from the value currently on
                // screen.
                curLoadProgress = loadProgressBar.getProgress();
                // The first report of 100 sets the bar full at once and starts the fade; reports
                // below 100, or of 100 while a fade is running, animate toward the new value
                // instead.
                if (newProgress >= 100 && !isAnimStart) {
                    // 防止调用多次动画
                    isAnimStart = true;
                    loadProgressBar.setProgress(newProgress);
                    // 开启dismiss动画
                    startDismissAnimation(loadProgressBar.getProgress());
                } else {
                    startProgressAnimation(newProgress);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Optional listener; every use below checks it for null.
     */
    private ICustomWebCallable customWebCallable;

    public void setCustomWebCallable(ICustomWebCallable customWebCallable) {
        this.customWebCallable = customWebCallable;
    }

    /**
     * Receives page start, page finish and error events from mViewCallback; on API 23 and later
     * only main-frame errors reach onReceivedError.
     */
    public interface ICustomWebCallable {
        void onReceivedError(int code, String desc, String url);

        void onPageStarted(String url);

        void onPageFinished(String url);
    }

    /**
     * Applies the settings, registers the JavaScript bridge and installs both clients; it must run
     * before a URL is loaded for progress display and callbacks to take effect.
     */
    public void initWebViewAttribute() {

        WebView wv = this;
        // Passing false clears the in-memory cache but keeps cached files on disk.
        clearCache(false);

        WebSettings settings = wv.getSettings();
        //设置WebView的缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 将图片调整到适合webview的大小
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setSupportZoom(true);
        // 禁止访问文件
        settings.setAllowFileAccess(false);
        // 设置webview推荐使用的窗口，使页面缩放到适合webview的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        settings.setUseWideViewPort(true); // 支持双击缩放
        settings.setSupportMultipleWindows(false); // 设置是否应该支持使用JavaScript打开新窗口
        // 启用应用缓存
        settings.setAppCacheEnabled(true);
        // 设置支持DOM storage API
        settings.setDomStorageEnabled(true);
        // 允许加载网络图片
        settings.setBlockNetworkImage(false);
        //使用JavaScript
        settings.setJavaScriptEnabled(true);
        //是否使用地理位置
        settings.setGeolocationEnabled(true);
        //设置窗口最大的缓存空间
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 creates each directory on demand inside the app's private storage.
        settings.setAppCachePath(getContext().getDir("appcache", 0).getPath());
        settings.setDatabasePath(getContext().getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(getContext().getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setSavePassword(false);
        // Lets media start playing without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // This call is static, so it turns debugging off for every WebView in the process, not
        // just this one.
        WebView.setWebContentsDebuggingEnabled(false);
        configPlaySetting();
        settings.setMixedContentMode(settings.getMixedContentMode());


        // The manager is kept in a field and exposed to page scripts under the name
        // creativeJSCallbackForOther, so pages must call it by exactly that name.
        WebViewJSManager jsManager = new WebViewJSManager(this);
        this.webViewJSManager = jsManager;

        // 设置Web和js的通信接口
        wv.addJavascriptInterface(jsManager, "creativeJSCallbackForOther");
        // 删除4.2以下的默认引入对象
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Runs only on API 11 to 16, removing the three objects that those system versions
            // inject by default; any failure is printed and ignored.
            try {
                wv.removeJavascriptInterface("searchBoxJavaBridge_");
                wv.removeJavascriptInterface("accessibility");
                wv.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        // 设置WebChromeClient
        wv.setWebChromeClient(webChromeClient);
        // 设置WebViewClient
        wv.setWebViewClient(mViewCallback);
    }


    private WebViewJSManager webViewJSManager;
    /**
     * Installed by initWebViewAttribute; it routes page events to the progress bar, the log and
     * customWebCallable.
     */
    private final WebViewClient mViewCallback = new WebViewClient() {

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of subresources such as images are ignored, so the callback fires only when
            // the page itself fails; this path passes only the URL's path, while the older
            // overload passes the full URL.
            if (request.isForMainFrame()) {
                Logger.i(TAG, "onReceivedError2 code:" + error.getErrorCode()
                        + " ,desc:" + error.getDescription()
                        + " ,ulr:" + request.getUrl(), false);

                if (customWebCallable != null) {
                    customWebCallable.onReceivedError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().getPath());
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, int rorCode, String desc, String url) {
            super.onReceivedError(webView, rorCode, desc, url);
            // On API 23 and later the request-based overload above reports errors, so this one
            // returns early to avoid reporting the same failure twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 6.0及以上由新的onReceivedError处理
                return;
            }

            Logger.i(TAG, "onReceivedError1 code:" + rorCode + " ,desc:" + desc + " ,ulr:" + url, false);
            if (customWebCallable != null) {
                customWebCallable.onReceivedError(rorCode, desc, url);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Resets alpha to 1 because the previous fade left the bar fully transparent.
            if (isFirstLoad && loadProgressBar != null) {
                loadProgressBar.setVisibility(View.VISIBLE);
                loadProgressBar.setAlpha(1.0f);

            }

            if (customWebCallable != null) {
                customWebCallable.onPageStarted(url);
            }
            Logger.i(TAG, "onPageStarted:" + url, false);
        }


        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Cleared on every page finish, including failed loads, so after the first finish
            // navigations run with the bar hidden.
            isFirstLoad = false;
            if (customWebCallable != null) {
                customWebCallable.onPageFinished(url);
            }
            Logger.i(TAG, "onPageFinished:" + url, false);
        }

        @Override
        public void onScaleChanged(WebView webView, float oldscale, float newscale) {
            super.onScaleChanged(webView, oldscale, newscale);
            // Forces a redraw after a zoom change.
            if (webView != null) {
                webView.invalidate();
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Logger.i(TAG, "shouldOverrideUrlLoading:" + url, false);
            // Returning true after loadUrl tells the WebView the app has handled the navigation,
            // which sends the URL through the overridden loadUrl and its logging; returning false
            // lets the WebView load it directly.
            if (shouldOverideUrl) {
                webView.loadUrl(url);  //只在当前web view中加载url
                return true;
            } else {
                return false;
            }

        }

        @Override
        public void onReceivedSslError(WebView wv, SslErrorHandler handler, SslError error) {
            // Cancels every SSL error, so a page with any certificate problem does not load.
            super.onReceivedSslError(wv, handler, error);

            if (handler != null) {
                handler.cancel();
            }
        }

    };

    @Override
    public void loadUrl(String url) {
        // Logs each URL with LogUtils before handing it to the X5 WebView.
        LogUtils.i(TAG, "loadUrl--->"+url);
        super.loadUrl(url);
    }

    /**
     * Any exception thrown by reload is printed and ignored, so callers get no failure signal.
     */
    public void reloadPage() {
        try {
            super.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Passing null turns progress display off, since every progress method checks for a null bar.
     */
    public void setLoadProgressBar(ProgressBar loadProgressBar) {
        this.loadProgressBar = loadProgressBar;
    }

    public void setShouldOverideUrl(boolean shouldOverideUrl) {
        this.shouldOverideUrl = shouldOverideUrl;
    }
}
