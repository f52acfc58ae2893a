/*
 * Hosts a web page that runs voice evaluation through a JavaScript bridge, and reports recording
 * and upload results back to that page. onCreate calls initView, which configures the WebView,
 * wires the TwVoiceEvauationWebViewCallback bridge to the record and init listeners, and loads a
 * URL carrying user, student and token parameters. It then calls initData, which starts
 * SingEngineServer with the bridge's result listener and shows a progress dialog that initListener
 * later dismisses. Load errors are posted to the handler, which swaps the WebView for an error
 * layout, and the reload button swaps them back and reloads currentUrl.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.modules.kouyu.media.SingEngineServer;
import cn.com.obretec.xiaobilin.modules.kouyu.model.UploadResult;

import com.zalbera.service.log.Logger;
import com.zalbera.service.ui.ViewCalculateUtil;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

/**
 * Description: H5调用混合声音测评
 */

//负责webview的开启,声音测评的初始化
public class KouyuActivity extends BaseActivity implements View.OnClickListener {

    private final int pendingMode = 4;
    private static final String RETURN_FLAG = "returnFlag";
    /**
     * Set on every page start in onPageStarted: false when the starting URL contains RETURN_FLAG
     * anywhere, true otherwise.
     */
    private boolean pageIsNormal = true; // 表示打开地址是否是一个正常的地址

    /**
     * Stays empty until initView builds it, so the reload button does nothing before then;
     * shouldOverrideUrlLoading also uses its host to decide which links stay in this WebView.
     */
    private String currentUrl = ""; // 当前的url(从我的函解跳转)

    private CommonCustDialog customDialog = null;
    private TwVoiceEvauationWebViewCallback jsCallback = null;
    // wake-lock
    PowerManager pm = null;
    PowerManager.WakeLock mWakeLock = null;
    /**
     * Hides the error layout before reloading so the page shows while it loads; if that load fails
     * too, onReceivedError posts MSG_SHOW_ERROR and the error layout returns.
     */
    AbstractOnClickAvoidForceListener reloadListener = new AbstractOnClickAvoidForceListener() {
        @Override
        public void onClickAvoidForce(View v) {
            if (!"".equals(currentUrl)) {
                errorLayout.setVisibility(View.GONE);
                mainWebView.setVisibility(View.VISIBLE);
                mainWebView.loadUrl(currentUrl);
            }

        }
    };

    private static final int MSG_SHOW_ERROR = 2;
    private static final int MSG_SHOW_WEB = 3;
    private static final int MSG_CODE_4 = 4;
    public static final int SING_ENGINE_FINISHED = 5;
    private static final int MSG_CODE_6 = 6;
    /**
     * Created during construction, so it runs on the main thread and may change view visibility;
     * message codes other than MSG_SHOW_WEB and MSG_SHOW_ERROR are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_WEB:
                    mainWebView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_ERROR:
                    mainWebView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    private IRecordAudioWebListener recordListener = new IRecordAudioWebListener() {

        @Override
        public void notifyFinish() {
            thisActivity.finish();
        }

        @Override
        public void notifyWebRecordAudioStatus(final int status, final UploadResult uploadInfo, final String callbackFun) {
           // 通知web 上传成功
            thisActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    //提供给webview的状态字符串
                    String statusStr = null;
                    // Status 201 passes five arguments: status, file path as JSON, quoted local
                    // file name, score, and the JSON object in its string form.
                    if(status == 201) {
                        String filepath = null;
                        if(uploadInfo!= null) {
                            // Serialized with FastJsonUtil so the path goes into the script as a
                            // JSON literal rather than bare text.
                            filepath = FastJsonUtil.toJson(uploadInfo.getFilePath());
                        }
                        System.out.println("FastJsonUtil.toJson(uploadInfo):    " + FastJsonUtil.toJson(uploadInfo.getJsonObject()));
                        statusStr = "(" + status + "," + filepath + ",\"" + uploadInfo.getLocalFileName() + "\"," + uploadInfo.getScore() + "," + uploadInfo.getJsonObject() + ")";
                    } else if(status == 100 || status == 102 || status == 200 || status == 202 || status == 203) {
                        // These statuses pass the status followed by two empty string arguments,
                        // matching the argument layout of the 201 case.
                        statusStr = "(" + status + ",\"\",\"\")";
                    } else if(status == 205) {
                        statusStr = "(" + status + ")";
                    }
                    mainWebView.loadUrl("javascript: "+callbackFun+statusStr);
                }
            });

        }
    };
    private ProgressDialog progressDialog;

    /**
     * Ignores status and result; its only effect is to dismiss the dialog that initData showed.
     */
    private IInitSingEngineListener initListener = new IInitSingEngineListener() {

        @Override
        public void onInit(int status, int result) {
            thisActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if(progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                }
            });

        }
    };

    public WebView mainWebView;
    private RelativeLayout errorLayout;

    /**
     * Needs jsCallback and progressDialog, which initView creates, so onCreate must call initView
     * first.
     */
    private void initData() {
        SingEngineServer.getInstance().initEngine(this, jsCallback.singResultListener);
        progressDialog.setMessage("正在初始化评分服务...");
        progressDialog.show();
    }

    /**
     * Also creates the wake lock and the progress dialog, sizes the error layout views through
     * ViewCalculateUtil, and finally loads the start URL.
     */
    private void initView() {
        // 声明了wake-lock
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

        progressDialog = new ProgressDialog(this);

        mainWebView = (WebView) findViewById(R.id.main_webView);
        errorLayout = (RelativeLayout) findViewById(R.id.webview_error_layout);
        RelativeLayout errorTopLayout = (RelativeLayout) findViewById(R.id.webview_error_toplayout);
        ViewCalculateUtil.setViewLayoutParam(errorTopLayout, LayoutParams.MATCH_PARENT, 88, 0, 0, 0, 0);

        ImageView errorImage = (ImageView) findViewById(R.id.webview_error_toplayout_content_icon);
        ViewCalculateUtil.setViewLayoutParam(errorImage, 60, 60, 0, 0, 0, 0);

        TextView textInfo = (TextView) findViewById(R.id.webview_error_toplayout_content_text);
        ViewCalculateUtil.setTextSize(textInfo, 32);
        ViewCalculateUtil.setViewLayoutParam(textInfo, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);

        ImageView error = (ImageView) findViewById(R.id.webview_error_content_wrong_image);
        ViewCalculateUtil.setViewLayoutParam(error, 400, 400, 250, 0, 0, 0);

        TextView wrongTips = (TextView) findViewById(R.id.wrong_tips);
        ViewCalculateUtil.setViewLayoutParam(wrongTips, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 5, 0, 0, 0);
        ViewCalculateUtil.setTextSize(wrongTips, 32);

        TextView reloadButton = (TextView) findViewById(R.id.wrong_reload_bt);
        reloadButton.setOnClickListener(reloadListener);
        ViewCalculateUtil.setViewLayoutParam(reloadButton, 276, 80, 50, 0, 0, 0);
        ViewCalculateUtil.setTextSize(reloadButton, 28);

        mainWebView.getSettings().setDomStorageEnabled(true);

        mainWebView.getSettings().setDatabaseEnabled(true);
        // Web database files are placed in the app cache directory.
        mainWebView.getSettings().setDatabasePath(this.getApplicationContext().getCacheDir().getAbsolutePath());

        jsCallback = new TwVoiceEvauationWebViewCallback(thisActivity);
        jsCallback.setIUploadAudioListener(recordListener);
        jsCallback.setInitSingEngineListener(initListener);
        mainWebView.getSettings().setJavaScriptEnabled(true);
        // 禁止webview访问本地文件
        mainWebView.getSettings().setAllowFileAccess(false);
        mainWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mainWebView.setWebViewClient(webViewClient);
        mainWebView.setWebChromeClient(new WebChromeClient());
        // Page scripts reach the bridge object as window.webaischool; its methods report back
        // through recordListener and initListener.
        mainWebView.addJavascriptInterface(jsCallback, "webaischool");

        mainWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mainWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        // Raises the minimum font size 8 above the WebView's current default.
        mainWebView.getSettings().setMinimumFontSize(mainWebView.getSettings().getMinimumFontSize() + 8);
        mainWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        mainWebView.getSettings().setSavePassword(false);
        int versionNumber = Build.VERSION.SDK_INT;
        // removeJavascriptInterface exists from API 11, and from API 17 only methods annotated for
        // JavaScript are exposed, so these built-in interfaces are removed only on API 11 to 16.
        if (versionNumber >= Build.VERSION_CODES.HONEYCOMB && versionNumber < Build.VERSION_CODES.JELLY_BEAN_MR1) // 3.0版本

        {
            try {
                mainWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                mainWebView.removeJavascriptInterface("accessibility");
                mainWebView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

        }

        String isOutVipPay = getIntent().getStringExtra("isOutVipPay");
        String isOutVip = getIntent().getStringExtra("isOutVip");
        String isLiveVip = getIntent().getStringExtra("IsLiveVip");
        String isPa = getIntent().getStringExtra("isPa");
        String userId = mLogin_object.getUserId();
        String studentId = "";
        // A student id is sent only when the user is a parent with a current student; otherwise
        // the parameter is empty.
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)
                && UserInfoByTokenService.getCurrentStudent(mLogin_object) != null) {
            studentId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
        }
        String token = getIntent().getStringExtra("TOKEN");
        String accreditCode = getIntent().getStringExtra("accredit_code");
        // The query is appended with "?", so the URL extra is expected to carry no query of its
        // own; an absent extra is concatenated as the text null.
        currentUrl = getIntent().getStringExtra("URL") + "?userId=" + userId + "&interfaceUrl="
                + "https://www.school.example/" + "&stuId=" + studentId + "&token=" + token
                + "&isOutVipPay=" + isOutVipPay + "&isLiveVip=" + isLiveVip+"&accredit_code="+accreditCode;
        mainWebView.loadUrl(currentUrl);
    }

    // 日志中去掉url的参数部分，避免token等信息写入日志
    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index >= 0 ? url.substring(0, index) : url;
    }

    @SuppressLint("NewApi")
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (mainWebView.canGoBack()) {
                    mainWebView.goBack();
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.i("KouyuWeb", "onPageFinished url:" + stripQuery(url), false);
            super.onPageFinished(view, url);
        }

        @SuppressLint("JavascriptInterface")
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.i("KouyuWeb", "onPageStarted url:" + stripQuery(url), false);
            if (url.indexOf(RETURN_FLAG) >= 0) {
                pageIsNormal = false;
            } else {
                pageIsNormal = true;
            }

            super.onPageStarted(view, url, favicon);
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Message msg = new Message();
            msg.what = MSG_SHOW_ERROR;
            handler.sendMessage(msg);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Hosts are compared ignoring case; if currentUrl has no host every link goes out,
            // e.g. a page on h5.example.com opening other.org starts an ACTION_VIEW intent.
            String firstHost = Uri.parse(currentUrl).getHost();
            if (firstHost == null || !firstHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                // An outside page is not loaded here with the bridge; it opens in the browser.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Loading same-host links in this WebView and returning true keeps the bridge
            // available to them.
            view.loadUrl(url);
            return true;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_kouyu);
        super.onCreate(savedInstanceState);
        // initView must come before initData, which uses jsCallback and progressDialog created in
        // initView.
        verifyMicrophonePermissions();
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
