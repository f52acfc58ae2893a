/*
 * Hosts a web page in a Tencent X5 WebView and connects it to native features: opening downloaded
 * attachments, capturing or picking files for upload, and Alipay payment. onCreateFindView reads
 * the saved login JSON and builds the page URL with userId and interfaceUrl parameters. It then
 * queues the load through handler2, so every WebView load runs on the main looper. The page calls
 * jsCallback, registered as "creativeJSCallback". Upload requests configure the shared file-select
 * manager and start a camera, recorder or picker; onActivityResult passes the result file to that
 * manager, and its success listener calls a page-named JavaScript function with the upload results
 * as JSON. Downloads go through the shared download manager, and payment runs PayTask on a worker
 * thread whose result is reported through payHandler.
 */
package cn.com.obretec.xiaobilin.activitys.faxianActivitys;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.callBacks.DialogCallback;
import cn.com.obretec.xiaobilin.happywork.AppSharedPreferencesConfigUtil;
import cn.com.obretec.xiaobilin.happywork.BaseActivity;
import cn.com.obretec.xiaobilin.happywork.CreativeJSCallback;
import cn.com.obretec.xiaobilin.happywork.FileIntentUtil;
import cn.com.obretec.xiaobilin.happywork.FileLimitInfo;
import cn.com.obretec.xiaobilin.happywork.FileSelectFactory;
import cn.com.obretec.xiaobilin.happywork.IUiListener;
import cn.com.obretec.xiaobilin.happywork.IUploadFileSuccessListner;
import cn.com.obretec.xiaobilin.happywork.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.happywork.RecorderDialog;
import cn.com.obretec.xiaobilin.happywork.SelectFileActivity;
import cn.com.obretec.xiaobilin.happywork.UploadInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.BaseHandler;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.DownloadManagerFactory;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.IDownloadCallable;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.PayResult;
import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.IRemoveDownloadCallable;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadMatchInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.Priority;
import cn.com.obretec.xiaobilin.models.Object_Login;
import cn.com.obretec.xiaobilin.models.YunList_Object;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.ToastManager;
import cn.com.obretec.xiaobilin.utils.Urls;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.bitmap.BitmapUtil;
import com.zalbera.service.download.entity.DownloadStatus;
import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.file.FileUtil;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import com.zalbera.service.utils.string.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class Faxian_happy_Activity extends BaseActivity {

    /**
     * Tag passed to every Logger call in this activity.
     */
    public final String TAG = Faxian_happy_Activity.class.getSimpleName();

    /**
     * 加载主页要显示的地址
     */
    private String pageUrl = "http://192.168.102.121:8035/homework/m/page/index/mobileIndex";

    /**
     * Found in onCreateFindView; its client, settings and JS bridge are applied in initWebView.
     */
    private WebView webView;
    /**
     * Message codes for handler2: msgLoadUrl carries the URL string in obj, and the other two show
     * and hide the upload progress dialog.
     */
    private static final int msgLoadUrl = 10;
    private static final int msgShowProgress = 12;
    private static final int msgDismissProgress = 13;

    /**
     * Filled from the app-function response in initDisplayMetrics and read in onPageStarted. It is
     * created in onCreateFindView before handler2 runs the first queued load, because that message
     * is handled only after onCreateFindView returns on the same thread.
     */
    private ArrayList<YunList_Object> appFuncList;
    /**
     * Output file handed to the camera by takePhoto; onActivityResult reads it back for
     * requestImageCapture.
     */
    private File photoFile;
    /**
     * Request codes that onActivityResult matches to choose how a returned file is uploaded.
     */
    private static final int requestImageCapture = 1001;
    private static final int requestVideoCapture = 1002;
    private static final int requestSelectFile = 1003;

    /**
     * Holds the most recent recording dialog; uploadRecord creates a new one on each call.
     */
    private RecorderDialog recorderDialog;
    /**
     * The what code for payHandler; obj carries the raw result string returned by PayTask.pay.
     */
    private static final int msgPayResult = 11;
    /**
     * Parsed from the "Login" preference; it supplies the userId and namespace used in request
     * URLs.
     */
    private Object_Login loginInfo;
    private String activityName;

    /**
     * Loaded after a payment result only when non-empty, so the initial "" means no reload.
     */
    private String payReturnUrl = "";

    /**
     * Id of the last download started by startDownload; -1 until then. resumeItem in open() leaves
     * it unchanged.
     */
    private int downloadId = -1;

    // 监听下载状态
    IDownloadCallable downloadCallback = new IDownloadCallable() {
        @Override
        public void onDownloadInfoAdd(int DownloadId) {
            Logger.i(TAG, "【onDownloadInfoAdd】 downloadId = " + DownloadId, false);
        }

        @Override
        public void onDownloadInfoRemove(int downloadId) {

        }

        @Override
        public void onDownloadStatusChanged(int DownloadId, DownloadStatus status) {

        }

        @Override
        public void onTotalLengthReceived(int downloadId, long totalLength) {

        }

        @Override
        public void onCurrentSizeChanged(int DownloadId, double downloadpercent, long speed) {
            Logger.i(TAG, "【onCurrentSizeChanged】 downloadId = " + DownloadId + ", downloadpercent = " + downloadpercent + ", speed = " + speed, false);
        }

        // Only the download whose id matches downloadId is opened. Other downloads that finish on
        // the shared manager are only logged.
        @Override
        public void onDownloadSuccess(int DownloadId) {
            Logger.i(TAG, "【onDownloadSuccess】 downloadId = " + DownloadId, false);
            if (DownloadId == downloadId) {
                // The stored record supplies the local file path that the viewer intent opens; a
                // missing record opens nothing.
                DownloadInfo mDownloadInfo = DownloadManagerFactory.getDownloadManager().findDownloadInfo(DownloadId);
                if (mDownloadInfo != null) {
                    FileIntentUtil.openFile(Faxian_happy_Activity.this, new File(mDownloadInfo.getFilePath()));
                }
            }
        }

        @Override
        public void onDownloadError(int DownloadId, int failCause, String errorMsg) {
            Logger.i(TAG, "【onDownloadError】 downloadId = " +DownloadId + ", errorMsg = " + errorMsg, false);
        }
    };

    /**
     * Attached in initWebView; it reports analytics when a page starts and decides which links
     * stay inside the view.
     */
    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            Logger.i(TAG, "WebViewClient onPageStarted", false);
            super.onPageStarted(view, url, favicon);
            // Finds the first function whose appAddress is a substring of the URL and sends its
            // appFunc as an analytics event. The break limits this to one event per page start,
            // and while the list is still empty no event is sent.
            for (YunList_Object f : appFuncList) {
                if (url.contains(f.getAppAddress())) {
                    MobclickAgent.onEvent(Faxian_happy_Activity.this, f.getAppFunc());
                    break;
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // A link stays in this WebView only when its host equals the host of pageUrl, ignoring
            // case. pageUrl is rebuilt from the "URL" extra in onCreateFindView, so the host comes
            // from that extra. Any other host is handed to the system as ACTION_VIEW.
            Uri target = Uri.parse(s);
            String host = Uri.parse(pageUrl).getHost();
            if (host != null && host.equalsIgnoreCase(target.getHost())) {
                webView.loadUrl(s);
            } else {
                try {
                    // If no app can handle the target, the exception is printed and the link is
                    // dropped.
                    startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning true means the WebView never follows a link on its own; same-host links
            // are loaded explicitly above.
            return true;
        }
    };

    /**
     * Created during construction on the main thread, so its messages run there. Any caller,
     * including JS bridge and upload callbacks, can post WebView loads and dialog changes here.
     */
    private Handler handler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgLoadUrl:
                    String url = (String) msg.obj;

                    // initWebView runs again before every load and reapplies the client, settings
                    // and bridge to the same view.
                    initWebView();
                    webView.loadUrl(url);

                    break;
                case msgShowProgress:
                    showProgress("正在上传文件，请稍候");
                    break;
                case msgDismissProgress:
                    dismissProgress();
                    break;
            }
        }
    };


    // JS 交互类
    private final CreativeJSCallback jsCallback = new CreativeJSCallback() {

        @Override
        public void cleanLocalCache() {

        }

        @Override
        public void clearHistory() {

        }

        // Stores the page-supplied URL through the preferences singleton.
        @Override
        @JavascriptInterface
        public void saveUrl(String url) {

            Logger.i(TAG, "CreativeJSCallback saveUrl url:" + url, false);
            SingletonFactory.getInstance(AppSharedPreferencesConfigUtil.class).saveUrl(url);

        }

        // Lets the page close the screen; initIntentFilter only calls finish().
        @Override
        @JavascriptInterface
        public void xbl_goback() {
            initIntentFilter();
        }

        @Override
        @JavascriptInterface
        public void openCreativeAttachmentFile(String fileId, String url) {

            Logger.i(TAG, "CreativeJSCallback openCreativeAttachmentFile fileId:" + fileId + "-url:" + url, false);
            // Downloads the attachment or opens an existing copy; see open().
            open(fileId, url);

        }

        @Override
        @JavascriptInterface
        public void uploadCreativeAttachmentFile(final String functionName, String fileLimitJson, String btnType, String url) {

            Logger.i(TAG, "CreativeJSCallback uploadCreativeAttachmentFile", false);
            Logger.i(TAG, "functionName:" + functionName + " fileLimitJson :" + fileLimitJson + "btnType:" + btnType + "url:" + url, true);
            // The upload URL is set before any picker starts, so the later uploadFile call in
            // onActivityResult posts to it.
            FileSelectFactory.getFileSelectManager().setUploadUrl(url);
            // Malformed limit JSON is printed and setFileLimit is skipped; a null fileLimitJson
            // also skips it.
            if (fileLimitJson != null) {
                try {
                    FileLimitInfo fileLimit = FastJsonUtil.fromJson(fileLimitJson, FileLimitInfo.class);
                    FileSelectFactory.getFileSelectManager().setFileLimit(fileLimit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //类型：1选择文件，2拍照，3录音，4录像，5系统文件(word,excel,ppt)
            if ("1".equals(btnType)) {
                // Type "1" uses SelectFileActivity through startActivity, so its result does not
                // pass through onActivityResult. Values outside "1" to "5" start nothing, but the
                // listener below is still registered.
                Intent intent = new Intent();
                intent.setClass(Faxian_happy_Activity.this, SelectFileActivity.class);
                startActivity(intent);
            } else if ("2".equals(btnType)) {
                takePhoto();
            } else if ("3".equals(btnType)) {
                uploadRecord(Faxian_happy_Activity.this);
            } else if ("4".equals(btnType)) {
                takeVideo();
            } else if ("5".equals(btnType)) {
                selectSystemFile();
            }

            // On success, the upload list is sent to the page-named function. For example,
            // functionName "done" with two results gives "javascript:done([{...},{...}])".
            FileSelectFactory.getFileSelectManager().adduploadSuccessListener(new IUploadFileSuccessListner() {

                @Override
                public void onSuccess(List<UploadInfo> fileIds) {

                    // A null result list sends nothing to the page.
                    if (fileIds != null) {
                        Logger.i(TAG, "webview upload file success: " + fileIds.size() + " ===" + fileIds, true);
                        String result = FastJsonUtil.toJson(fileIds);
                        String s = String.format("javascript:" + functionName + "(%s)", result);
                        // Routed through handler2 so the JavaScript call runs on the main thread
                        // whatever thread the upload finishes on.
                        loadUrlFromOtherThread(s);
                    }

                }

                @Override
                public void onUploadFailed(String error) {
                    // A failure is only logged; the page's function is not called.
                    Logger.i(TAG, "webview onUploadFailed", true);
                }
            });
        }
    };

    /**
     * Bound explicitly to the main looper because zhifu posts to it from a background thread.
     */
    private BaseHandler<Faxian_happy_Activity> payHandler = new BaseHandler<Faxian_happy_Activity>(Looper.getMainLooper(), this) {

        @Override
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);

            switch (msg.what) {

                case msgPayResult:
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    // The status string picks the toast: "9000" success, "8000" pending, and
                    // anything else, including null, failure.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功

                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(Faxian_happy_Activity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(Faxian_happy_Activity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Faxian_happy_Activity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    // After any result, a non-empty payReturnUrl is loaded directly, because this
                    // handler already runs on the main thread.
                    if (payReturnUrl != null && !payReturnUrl.equals("")) {
                        webView.loadUrl(payReturnUrl);
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    protected void onCreateFindView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_faxian_happy);

        // A saved "Login" entry is required. Gson returns null for null input, and loginInfo is
        // dereferenced on the next line.
        String logininfo = AppSharedPreferences.getInstance(this).get("Login");
        this.loginInfo = new Gson().fromJson(logininfo, Object_Login.class);

        // For example, URL extra U with userId 7 becomes U?userId=7&interfaceUrl= followed by
        // Urls.SERVER.
        pageUrl = getIntent().getStringExtra("URL") + "?userId=" + loginInfo.getUserId() + "&interfaceUrl=" + Urls.SERVER;
        activityName = getIntent().getStringExtra("NAME");
        webView = (WebView) findViewById(R.id.system_webview);
        initWebView();
        // Queued rather than loaded directly, so the load happens after this method and onCreate
        // finish.
        this.loadUrlFromOtherThread(pageUrl);

        this.appFuncList = new ArrayList<>();

        // Fetches the app-function list used for analytics in onPageStarted.
        initDisplayMetrics();
        // Registered here and removed in onDestroy, pairing with the activity lifetime.
        DownloadManagerFactory.getDownloadManager().addDownloadCallable(downloadCallback);

    }
    
    protected void initTitle(String titleName) {

        // Wires the title bar: the left icon finishes the activity, the center shows titleName,
        // and the right view is hidden but keeps its space.
        ImageView title_label_leftview = (ImageView) findViewById(R.id.title_label_leftview);
        title_label_leftview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView title_label_centerview = (TextView) findViewById(R.id.title_label_centerview);
        title_label_centerview.setText(titleName);
        TextView title_label_rightview = (TextView) findViewById(R.id.title_label_rightview);
        title_label_rightview.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void unifyOnClick(View view) {

    }

    @Override
    protected void unifyRefreshUI(int requestType, Object message) {

    }

    /**
     * Enables JavaScript and exposes jsCallback as window.creativeJSCallback. It blocks
     * script-opened windows, allows file access and lets media play without a user gesture.
     */
    public void initWebView() {

        this.webView.setWebViewClient(this.webViewClient);

        WebSettings webSettings = webView.getSettings();

        // 设置javascript可用
        webSettings.setJavaScriptEnabled(true);
        this.webView.addJavascriptInterface(this.jsCallback, "creativeJSCallback");
        // 设置在WebView内部是否允许使用js打开窗口，默认false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        // 设置WebView是否允许访问文件数据，设为false，则不允许访问 默认为true
        webSettings.setAllowFileAccess(true);

        // No HTTP cache and no app cache, so each load fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setAppCacheEnabled(false);

        // 设置网页自适应屏幕大小
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setMediaPlaybackRequiresUserGesture(false);

    }

    private void initDisplayMetrics() {

        // %d requires getNamespace and getUserId to return integral values; otherwise
        // String.format throws. The request is tagged with this activity and cached under
        // "CommonApp_getAppFunc".
        GetRequest request = OkGo.get(String.format(Urls.CommonApp_getAppFunc + "model=educloud&namespace=%d&userId=%d",
                loginInfo.getNamespace(), loginInfo.getUserId())).
                tag(this).cacheKey("CommonApp_getAppFunc").
                cacheMode(CacheMode.DEFAULT);

        request.execute(new DialogCallback(this, JsonArray.class) {

            @Override
            public void onSuccess(Object arrayObj, Call call, Response response) {
                handleAppFuncs((JsonArray) arrayObj, call, response);
            }

            public void handleAppFuncs(JsonArray array, Call call, Response response) {

                // A null or empty response leaves the existing list untouched.
                if (array == null || array.size() == 0) {
                    return;
                }

                // The list is cleared before refilling, so a second response, such as one from
                // cache and then from the network, does not duplicate entries.
                appFuncList.clear();
                YunList_Object yunAppFunc;
                for (JsonElement e : array) {
                    yunAppFunc = new Gson().fromJson(e, YunList_Object.class);
                    appFuncList.add(yunAppFunc);
                }
            }
        });

    }

    /**
     * 下载附件
     *
     * @param url
     * @param path
     * @param fileName
     */
    private void startDownload(String url, String path, String fileName) {
        Logger.i(TAG, "【下载】 localPath = " + path, false);
        // Storing the returned id lets onDownloadSuccess recognise this download and open the
        // file.
        downloadId = DownloadManagerFactory.getDownloadManager().download(url, path, fileName, String.valueOf(5), Priority.high, "PushResource");
    }

    /**
     * 附件文件的打开
     */
    public void open(final String fileId, final String url) {

        Logger.i(TAG, "url:" + url, false);
        Logger.i(TAG, "fileId:" + fileId, false);

        // Both url and fileId must be non-empty; otherwise nothing happens.
        if (!StringUtil.isNull(url) && !StringUtil.isNull(fileId)) {

            // The suffix keeps the dot and is taken from the last '.' in the whole URL. For
            // example, ".../report.pdf" with fileId "42" gives "42.pdf". A URL with no '.' makes
            // substring(-1) throw.
            final String houzhui = url.substring(url.lastIndexOf("."), url.length());
            final String fileName = fileId + houzhui;
            Logger.i(TAG, "name:" + fileName, false);

            final String attachmentDir = InternalStorageFileDirectory.download_attachment.getValue();
            final String localPath = attachmentDir + fileName;
            // The target is resolved against the attachment directory. If fileId contains segments
            // such as "../", the canonical path can leave that directory, and then nothing is
            // downloaded.
            if (!isInsideFolder(attachmentDir, localPath)) {
                Logger.i(TAG, "【下载】 附件路径不在下载目录内: " + localPath, true);
                return;
            }
            // A record is matched on both the source URL and the local path.
            final DownloadInfo downloadInfo = DownloadManagerFactory.getDownloadManager().findDownloadInfo(url, localPath);

            if (downloadInfo != null) {
                Logger.i(TAG, "【下载】 111 资源有下载记录 downloadInfo url  = " + downloadInfo.getUrl(), true);
                Logger.i(TAG, "【下载】 222 资源有下载记录 downloadInfo path = " + downloadInfo.getFilePath(), true);
                if (downloadInfo.getStatus() == DownloadStatus.finished.getValue()) {
                    // A finished record is opened directly only when the manager reports that it
                    // still matches its file.
                    if (DownloadMatchInfo.downloadInfoMatch == DownloadManagerFactory.getDownloadManager().findDownloadMatchInfo(downloadInfo.getId())) {
                        Logger.i(TAG, "【下载】 333 资源有下载记录，文件存在正常，直接打开", true);
                        FileIntentUtil.openFile(this, new File(downloadInfo.getFilePath()));
                        return;
                    } else {
                        Logger.i(TAG, "【下载】 444 下载记录校验成功，删除下载记录重新下载.", true);
                        // Otherwise the record is removed and the download restarted, whether
                        // removal succeeds or fails. The return stops the method from also
                        // reaching the resume branch.
                        DownloadManagerFactory.getDownloadManager().removeDownload(downloadInfo.getId(), new IRemoveDownloadCallable() {
                            @Override
                            public void onSuccess(int downloadId) {
                                startDownload(url, localPath, fileName);
                            }

                            @Override
                            public void onFailed(int errorCode) {
                                startDownload(url, localPath, fileName);
                            }
                        });
                        return;
                    }
                } else {
                    Logger.i(TAG, "【下载】 555 文件还没下载完成，继续下载...", true);
                    // An unfinished record is resumed at middle priority under its existing id.
                    DownloadManagerFactory.getDownloadManager().resumeItem(downloadInfo.getId(), Priority.middle);
                }
            } else {
                Logger.i(TAG, "【下载】 666 下载表没有下载记录，新下载... localPath = " + localPath, true);
                startDownload(url, localPath, fileName);
            }
        }
    }


    /**
     * Canonical paths resolve ".", ".." and symbolic links before comparing. The trailing
     * separator keeps a sibling such as base "/d/dl" from matching "/d/dl2/x". The base directory
     * itself is not counted as inside, and an IOException counts as outside.
     */
    private static boolean isInsideFolder(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public void zhifu(final String payInfo) {

        Logger.i("zhifu", "payInfo:" + payInfo, false);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(Faxian_happy_Activity.this);
                // PayTask.pay blocks until the payment UI returns, so it runs on payThread. The
                // second argument asks the SDK to show its loading indicator.
                String result = alipay.pay(payInfo, true);
                Logger.i("zhifu", "result:" + result.toString(), false);

                Message msg = new Message();
                msg.what = msgPayResult;
                msg.obj = result;
                // Hands the raw result to payHandler on the main looper, where the toast and
                // WebView load are allowed.
                payHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void uploadRecord(Faxian_happy_Activity faxian_happy_activity) {

        // Each call shows a fresh dialog and replaces the reference to the previous one.
        recorderDialog = new RecorderDialog(this);
        recorderDialog.show();
    }

    @Override
    protected void onCreateAddListener(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreateInitData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreateTaskLoadData() {

    }

    @Override
    protected void unifyOnItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    protected void unifyOnItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the up event of Back is consumed here; every other event, including the down event
        // of Back, goes to the superclass.
        boolean flag = false;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                //返回键处理
                case KeyEvent.KEYCODE_BACK:
                    //因为在拍照或录制，后onPause会走，这里不去操作webview的后退状态
                    if (paused) {
                        // The first Back after any onPause only clears the flag. This covers
                        // returning from the camera or recorder, but also any other pause, such as
                        // switching apps.
                        paused = false;
                        return true;
                    }
                    // Back walks the page history first and finishes the activity only when there
                    // is none.
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        initIntentFilter();
                    }
                    return true;
            }
        }
        flag = super.dispatchKeyEvent(event);
        return flag;
    }

    /**
     * Set in onPause and cleared only by the next Back release.
     */
    boolean paused = false;

    @Override
    protected void onPause() {
        paused = true;
        Logger.i(TAG, "onPause flag:" + paused, false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the shared download manager stops calling into a destroyed activity.
        DownloadManagerFactory.getDownloadManager().removeDownloadCallable(downloadCallback);
        super.onDestroy();
    }

    private void initIntentFilter() {
        finish();
    }

    @Override
    protected void onCreateTaskAddView() {

    }

    @Override
    protected void unifyOnLongClick(View v) {

    }

    public void takeVideo() {

        // No output Uri is given, so the recorder returns its Uri in the result intent's data. A
        // quality value of 1 requests high quality.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, Faxian_happy_Activity.requestVideoCapture);
    }

    public void selectSystemFile() {

        // Any MIME type can be picked; onActivityResult then accepts only Office extensions.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*"); //设置类型"application/pdf"或者*/*，表示无类型限制
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(intent, Faxian_happy_Activity.requestSelectFile);
    }

    /**
     * 拍照
     */
    public void takePhoto() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        String path = InternalStorageFileDirectory.upload_image.getValue();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The file name is the current time in milliseconds plus "ys.jpg", so each capture gets a
        // new file.
        photoFile = new File(InternalStorageFileDirectory.upload_image.getValue() + System.currentTimeMillis() + "ys.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(Faxian_happy_Activity.this,
                    "cn.com.obretec.xiaobilin.FileProvider", photoFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        }
        startActivityForResult(intent, Faxian_happy_Activity.requestImageCapture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // The progress dialog is queued before any branch runs. Because handler2 processes
        // messages in order, a dismiss sent later in this method is handled after it.
        Message data = new Message();
        data.what = msgShowProgress;
        handler2.sendMessage(data);

        // Video: the returned content Uri is resolved to a file path through the MediaStore DATA
        // column.
        if (Faxian_happy_Activity.requestVideoCapture == requestCode && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                Uri contentUri = intent.getData();
                if (contentUri == null) {
                    Message data1 = new Message();
                    data1.what = msgDismissProgress;
                    handler2.sendMessage(data1);
                } else {
                    Cursor cursor = this.getContentResolver().query(contentUri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String path = cursor.getString(0);
                        File file = new File(path);
                        // The file is appended directly to the manager's selection list and then
                        // uploaded; uploadFinish hides the dialog.
                        List<File> files = FileSelectFactory.getFileSelectManager().getSelectFile();
                        files.add(file);
                        if (files != null && !files.isEmpty()) {
                            FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {

                                @Override
                                public void uploadFinish() {
                                    Message data = new Message();
                                    data.what = msgDismissProgress;
                                    handler2.sendMessage(data);
                                }
                            });
                        } else {
                            Message data1 = new Message();
                            data1.what = msgDismissProgress;
                            handler2.sendMessage(data1);
                            SingletonFactory.getInstance(ToastManager.class).showMessage(getResources().getString(R.string.select_no_file));

                        }
                    } else {
                        Message data1 = new Message();
                        data1.what = msgDismissProgress;
                        handler2.sendMessage(data1);
                    }
                }
            } else {
                Message data1 = new Message();
                data1.what = msgDismissProgress;
                handler2.sendMessage(data1);
            }
        } else if (Faxian_happy_Activity.requestImageCapture == requestCode && resultCode == Activity.RESULT_OK) {

            // Image: the file written by the camera at photoFile is scaled, recompressed and
            // uploaded.
            if (!photoFile.exists()) {
                //文件不存在
                Message data1 = new Message();
                data1.what = msgDismissProgress;
                handler2.sendMessage(data1);
            } else {
                float[] size = BitmapUtil.getBitmapSize(photoFile.getAbsolutePath());
                int w = (int) size[0];
                int h = (int) size[1];
                Bitmap bitmap = null;
                String compress_pic = "1200";
                //判断相片是小于规定的范围
                if (!StringUtil.isNull(compress_pic) && Integer.valueOf(compress_pic) > 0) {
                    int compressPic = Integer.valueOf(compress_pic);
                    float tp = 1.0f, w1 = 0.0f, h1 = 0.0f;
                    //判断相片是宽度大于高度的情况
                    if (size[0] > size[1] && size[0] > compressPic) {
                        w1 = compressPic;
                        tp = compressPic / size[0];
                        h1 = size[1] * tp;
                    } else if (size[1] > size[0] && size[1] > compressPic) {
                        h1 = compressPic;
                        tp = compressPic / size[1];
                        w1 = size[0] * tp;
                    } else {
                        w1 = w;
                        h1 = h;
                    }
                    bitmap = BitmapUtil.decodeBitmapOption(photoFile.getPath(), (int) w1, (int) h1);
                }
                // The scaled bitmap is written to a new timestamped JPEG at quality 50, and that
                // file is uploaded instead of the original.
                String filePath = InternalStorageFileDirectory.upload_image.getValue() + System.currentTimeMillis() + ".jpg";
                File file = new File(filePath);
                try {
                    if (bitmap != null) {
                        FileOutputStream fos = new FileOutputStream(filePath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                        fos.flush();
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Recycling frees the bitmap's pixel memory once it has been written, or once
                    // writing has failed.
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }

                FileSelectFactory.getFileSelectManager().selectFile(file);

                List<File> files = FileSelectFactory.getFileSelectManager().getSelectFile();

                if (files != null && !files.isEmpty()) {
                    FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {

                        @Override
                        public void uploadFinish() {
                            Message data = new Message();
                            data.what = msgDismissProgress;
                            handler2.sendMessage(data);
                        }
                    });
                }
            }

        } else if (intent != null && intent.getData() != null && intent.getData().getPath() != null &&
                Faxian_happy_Activity.requestSelectFile == requestCode && resultCode == Activity.RESULT_OK) {
            Uri uri = intent.getData();
            String s = getDisplayName(uri);
            Logger.i(TAG, "filePath:" + s, false);
            // Takes the text after the last dot. A name with no dot yields the whole name, which
            // matches no extension. The comparison is case-sensitive, so "a.DOCX" is rejected.
            final String houzhui = s.substring(s.lastIndexOf(".") + 1, s.length());
            Logger.i(TAG, "houzhui:" + houzhui, false);
            if ("doc".equals(houzhui) || "docx".equals(houzhui) || "xls".equals(houzhui) || "xlsx".equals(houzhui) || "ppt".equals(houzhui) || "pptx".equals(houzhui)) {
                // Content Uris have no direct file path, so the document is copied into the cache
                // directory before it is selected.
                File file = copyToCache(uri, s);
                FileSelectFactory.getFileSelectManager().selectFile(file);
                List<File> files = FileSelectFactory.getFileSelectManager().getSelectFile();

                if (files != null && !files.isEmpty()) {
                    FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {

                        @Override
                        public void uploadFinish() {
                            Message data = new Message();
                            data.what = msgDismissProgress;
                            handler2.sendMessage(data);
                        }
                    });
                }
            } else {
                // Unsupported extensions hide the dialog and show a toast.
                Message data1 = new Message();
                data1.what = msgDismissProgress;
                handler2.sendMessage(data1);
                SingletonFactory.getInstance(ToastManager.class).showMessage("该文件格式不支持上传.");

            }
        } else {
            // Cancelled results, other request codes and picker results without data only hide the
            // dialog.
            Message data1 = new Message();
            data1.what = msgDismissProgress;
            handler2.sendMessage(data1);
        }
    }

    /**
     * Prefers the provider's DISPLAY_NAME. A null name, an empty cursor or an exception falls back
     * to the Uri's path, and the cursor is closed in every case.
     */
    private String getDisplayName(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getPath();
    }

    private File copyToCache(Uri uri, String name) {
        // new File(name).getName() keeps only the last path segment, so the copy lands directly in
        // the cache directory. On any failure a File built from the Uri's path is returned
        // instead.
        File file = new File(getCacheDir(), new File(name).getName());
        try {
            FileUtil.copyInputStreamToFile(file, getContentResolver().openInputStream(uri));
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return new File(uri.getPath());
        }
    }

    /**
     * Wraps a page URL or a "javascript:" call as msgLoadUrl so handler2 loads it on the main
     * thread. The parameter shadows the pageUrl field.
     */
    public void loadUrlFromOtherThread(String pageUrl) {

        Message tempMessage = new Message();
        tempMessage.what = msgLoadUrl;
        tempMessage.obj = pageUrl;

        this.handler2.sendMessage(tempMessage);
    }
}
