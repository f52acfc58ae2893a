/*
 * Hosts a Tencent X5 WebView that shows a school web app and gives the page native features
 * through a JavaScript bridge named "webaischool". The bridge methods turn page calls into native
 * actions: choosing and uploading files, camera photo or video capture, downloading and opening
 * files, sharing, WeChat and Alipay payments, dialing, and closing the screen. Loads started
 * through loadUrlFromOtherThread go through mHandler on the main looper, which adds the loginName,
 * schoolId and orgId headers, and upload results return to the page the same way as a
 * "javascript:" URL. A stack of finished URLs drives the back key. Payment results arrive as
 * EventBus events that reload a page-supplied return URL with a status parameter.
 */
package cn.com.obretec.xiaobilin.modules.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.base.service.impl.ShareServiceImpl;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.Event_WeixinPay;
import cn.com.obretec.xiaobilin.events.ZhiFuBaoPayBackEvent;
import cn.com.obretec.xiaobilin.models.Object_YunList;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.activitys.SelectFileActivity;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.AppConfigUtil;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.AppConfigurator;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.BaseActivity;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.BaseHandler;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.FileSelectFactory;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IOdpUICallback;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.PayResult;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.WebviewFactory;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IUiListener;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IUploadFileSuccessListner;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.FileLimitInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.UploadInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.utils.ApkUtils;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.FileUtil;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.bitmap.BitmapUtil;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Setup is split across the BaseActivity hooks. initData calls initWebView, which reads webView,
 * and only initView assigns webView, thisActivity, mDownloadService and pdDialog, so initView has
 * to run before initData.
 */
public class Faxian_jiaoyuyun_Activity extends BaseActivity {

    private WebView webView;
    /**
     * Start page taken from the "URL" extra, with a locale parameter appended in initData. The
     * back key compares it with currectUrl, and shouldOverrideUrlLoading reloads it.
     */
    private String mainUrl;
    /**
     * Holds the URL passed to the latest onPageStarted, so it can point to a page that has not
     * finished loading.
     */
    private String currectUrl;
    /**
     * History of finished pages, pushed in onPageFinished. The back key pops the current entry and
     * then the previous one, which is pushed again when it finishes loading.
     */
    private Stack<String> urlList;


    /**
     * 显示加载进度框
     */
    private static final int SHOW_PROGRESS = 12;

    /**
     * 取消加载进度框
     */
    private static final int DISSMIS_PROGRESS = 13;

    /**
     * These are the "what" codes that mHandler switches on. GONE_ERROR_LAYOUT is accepted but
     * triggers nothing.
     */
    private static final int LOAD_URL = 1;
    private static final int SHOW_CONFIRM_DIALOG = 2;
    private static final int GONE_ERROR_LAYOUT = 3;
    /**
     * Request codes for startActivityForResult, used by onActivityResult to tell a photo result
     * from a video result.
     */
    private static final int CAMERA = 1001;
    private static final int VIDEO = 1002;



    //充值
    public Activity thisActivity;
    /**
     * Handler code for the Alipay result string, which the pay worker thread in zhifu sends.
     */
    private static final int SDK_PAY_FLAG = 11;


    /**
     * Both values come from the "header1" and "header2" intent extras. schoolId is sent twice, as
     * the schoolId header and as the orgId header.
     */
    private String loginName, schoolId;
    /**
     * Return page for WeChat pay, set by xblWXPay. onWeixinPayEvent appends a status parameter to
     * this field in place before loading it.
     */
    private String wxPayBackUrl;
    /**
     * Starts empty, so an Alipay event that arrives before openAlipay has stored a URL makes
     * onZhiFuBaoPaybackEvent finish the activity.
     */
    private String zfbPayBackUrl = "";
    /**
     * A new instance is created and registered on each xblWXPay call.
     */
    private IWXAPI api;
    /**
     * Bound to the main looper, so any thread can send a message here, including the Alipay worker
     * thread. WebView loads and progress dialogs then always run on the UI thread.
     */
    private BaseHandler<Faxian_jiaoyuyun_Activity> mHandler = new 			BaseHandler<Faxian_jiaoyuyun_Activity>(Looper.getMainLooper(), this) {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_URL:
                    // Builds a fresh header map on each load, the same three headers that
                    // shouldOverrideUrlLoading sends. This case also carries the "javascript:"
                    // callback URLs built after uploads.
                    String url = (String) msg.obj;
                    Map<String, String> head = new HashMap<>();
                    head.put("loginName", loginName);
                    head.put("schoolId", schoolId);
                    head.put("orgId", schoolId);
                    LogUtils.e(head.toString());
                    webView.loadUrl(url, head);
                    break;
                case GONE_ERROR_LAYOUT:
                    break;

                case SHOW_PROGRESS:
                    // onActivityResult sends this first on every result. Each of its paths later
                    // sends DISSMIS_PROGRESS, either directly or from an upload's uploadFinish.
                    showProgress("正在上传文件，请稍候");
                    break;

                case DISSMIS_PROGRESS:
                    dismissProgress();
                    break;

                case SDK_PAY_FLAG:
                    // Maps the Alipay resultStatus to an event code: "9000" posts "1", "8000"
                    // posts "2", and any other value, including null, posts "3". This activity
                    // subscribes to that event, so onZhiFuBaoPaybackEvent appends the code to
                    // zfbPayBackUrl.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 9000：支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new ZhiFuBaoPayBackEvent("1"));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        //支付结果确认中
                        EventBus.getDefault().post(new ZhiFuBaoPayBackEvent("2"));
                    } else {
                        //支付失败
                        EventBus.getDefault().post(new ZhiFuBaoPayBackEvent("3"));
                    }
                    break;
            }
        }

    };

    /**
     * 页面JS回调 在此实现，用于启动原生功能
     */
    private final IOdpUICallback iOdpUICallback = new IOdpUICallback() {
        // goBack, onCloseOdp, xbl_back and loginOut all call showExitDialog, which finishes the
        // activity without touching urlList.
        @Override
        @JavascriptInterface
        public void goBack() {
            showExitDialog();
        }

        @Override
        @JavascriptInterface
        public void onCloseOdp() {
            showExitDialog();
        }


        @Override
        @JavascriptInterface
        public void xbl_back() {
            showExitDialog();
        }


        // Delegates recording to the WebviewFactory manager. This overload passes null for
        // submitUrl and fileLimit, and the four-argument overload passes them through unchanged.
        @Override
        @JavascriptInterface
        public void speechRecord(String url, String method) {
            LogUtils.i("js speechRecord");
            LogUtils.i("speechRefText:" + url);
            LogUtils.i("functionName:" + method);
            WebviewFactory.getWebviewManager().speechRecord(Faxian_jiaoyuyun_Activity.this, Faxian_jiaoyuyun_Activity.this, url, method, null, null);
        }

        // The page passes the name of its own JavaScript function as uploadFileBackFunc. Upload
        // results are later delivered by calling that function with a JSON array.
        @Override
        @JavascriptInterface
        public void uploadAttachmentFile(String uploadFileBackFunc, String fileLimit, String url) {
            LogUtils.i("js uploadAttachmentFile add url");
            LogUtils.i("functionName:" + uploadFileBackFunc);
            LogUtils.i("fileLimitJson:" + fileLimit);
            LogUtils.i("url:" + url);
            localuploadAttachmentFile(uploadFileBackFunc, fileLimit, url);
        }

        // Same as the three-argument form, but hands an empty string as the upload URL.
        @Override
        @JavascriptInterface
        public void uploadAttachmentFile(String uploadFileBackFunc, String fileLimit) {
            LogUtils.i("js uploadAttachmentFile");
            LogUtils.i("functionName:" + uploadFileBackFunc);
            LogUtils.i("fileLimitJson:" + fileLimit);
            localuploadAttachmentFile(uploadFileBackFunc, fileLimit, "");
        }

        @Override
        @JavascriptInterface
        public void speechRecord(String url, String method, String submitUrl, String fileLimit) {
            LogUtils.i("js speechRecord add url");
            LogUtils.i("speechRefText:" + url);
            LogUtils.i("functionName:" + method);
            LogUtils.i("TestingUrl:" + submitUrl);
            LogUtils.i("dlsUrl:" + fileLimit);
            WebviewFactory.getWebviewManager().speechRecord(Faxian_jiaoyuyun_Activity.this, Faxian_jiaoyuyun_Activity.this, url, method, submitUrl, fileLimit);
        }

        // Passes null as url, and localuploadTextExcise stores that null in tempUploadurl, which
        // onActivityResult later reads.
        @Override
        @JavascriptInterface
        public void uploadTextExcise(String uploadFileBackFunc, String fileLimit, String btnindex) {
            LogUtils.i("js uploadTextExcise");
            LogUtils.i("functionName:" + uploadFileBackFunc);
            LogUtils.i("fileLimitJson:" + fileLimit);
            LogUtils.i("btnType:" + btnindex);
            localuploadTextExcise(uploadFileBackFunc, fileLimit, btnindex, null);
        }

        @Override
        @JavascriptInterface
        public void uploadTextExcise(String uploadFileBackFunc, String fileLimit, String btnindex, String url) {
            LogUtils.i("js uploadTextExcise add url");
            LogUtils.i("functionName:" + uploadFileBackFunc);
            LogUtils.i("fileLimitJson:" + fileLimit);
            LogUtils.i("btnType:" + btnindex);
            LogUtils.i("url:" + url);
            localuploadTextExcise(uploadFileBackFunc, fileLimit, btnindex, url);
        }


        // Returns true only when a local name has been stored for fileUrl and that file is still
        // on disk. fileName is only logged.
        @Override
        @JavascriptInterface
        public boolean xblIsFileExists(final String fileUrl, final String fileName) {
            // The key is the remote URL and the value is the local file name that the download
            // onSuccess stored.
            String f = AppSharedPreferences.getInstance(Faxian_jiaoyuyun_Activity.this).get(fileUrl);
            boolean isExsists = true;

            if (TextUtils.isEmpty(f)) {
                LogUtils.i("isFileExists false " + fileUrl + " - " + fileName);
                return false;
            }
            // Joins the path by plain string concatenation. openLocalFile uses File(parent, child)
            // instead, so both only refer to the same file when Constant.mainDir ends with a
            // separator.
            File file = new File(Constant.mainDir + f);

            if (file.exists()) {
                isExsists = true;
                LogUtils.i("isFileExists true " + fileUrl + " - " + fileName);
            } else {
                isExsists = false;
                LogUtils.i("isFileExists false " + fileUrl + " - " + fileName);
            }
            return isExsists;
        }


        // With isDownNew "1" the file is always downloaded again. Otherwise the stored local copy
        // is opened, and when none is stored the method calls itself with "1".
        @JavascriptInterface
        @Override
        public void xblOpenFile(final String fileUrl, String fileName, String isDownNew) {
            LogUtils.i(fileUrl + "-" + fileName + "-" + isDownNew);
            String f;
            if (TextUtils.equals(isDownNew, "1")) {

                File file = new File(Constant.mainDir, fileName);

                String isdownload = AppSharedPreferences.getInstance(thisActivity).get("isdownload");
                // Picks a free name only when the file exists and no download is flagged as
                // running. It inserts "(i)" before the last dot. For example, if "report.pdf" and
                // "report(1).pdf" both exist, the loop ends at "report(2).pdf". A name without a
                // dot, such as "notes", becomes "notes(1)".
                if (file.exists() && (TextUtils.isEmpty(isdownload) || TextUtils.equals(isdownload, "0"))) {
                    int i = 1;
                    do {
                        int dot = fileName.lastIndexOf('.');
                        String newname = dot < 0 ? fileName + "(" + i + ")" : fileName.substring(0, dot) + "(" + i + ")" + fileName.substring(dot);
                        file = new File(Constant.mainDir, newname);
                        i++;
                    } while (file.exists());

                }
                final String newFileName = file.getName();
                // An event with isInit 0 makes onShowProgresEvents reset pdDialog to 0 and show it
                // on the main thread.
                EventBus.getDefault().post(new ShowProgresEvent(0, 0));
                // The flag is persisted in AppSharedPreferences. onSuccess, onFailed and
                // onCanceled set it back to "0", and onPaused leaves it at "1".
                AppSharedPreferences.getInstance(thisActivity).set("isdownload", "1");
                // Downloads fileUrl into Constant.mainDir under newFileName. The listener below
                // receives progress and the final outcome.
                mDownloadService.startDownload(fileUrl, newFileName, Constant.mainDir, new WebDownloadListener() {

                    @Override
                    public void onSuccess() {
                        AppSharedPreferences.getInstance(thisActivity).set("isdownload", "0");
                        mDownloadService.setDownloadTask(null);
                        Toast.makeText(thisActivity, getString(R.string.xzcg), Toast.LENGTH_SHORT)
                                .show();
                        pdDialog.cancel();
                        // Saving fileUrl to newFileName is what later lets xblIsFileExists and
                        // xblOpenFile without "1" find the file. The file is then opened straight
                        // away.
                        AppSharedPreferences.getInstance(thisActivity).set(fileUrl, newFileName);
                        openLocalFile(newFileName);
                    }

                    @Override
                    public void onProgress(int progress) {
                        LogUtils.i("WebDownloadListener onProgress " + progress);
                        // Each progress value goes to the dialog through EventBus, and
                        // onShowProgresEvents closes the dialog once the value reaches 100.
                        EventBus.getDefault().post(new ShowProgresEvent(progress, 1));
                    }

                    @Override
                    public void onPaused() {
                        // A pause normally comes from the dialog's cancel button, which calls
                        // pauseDownload and closes the dialog itself, so the dialog is not
                        // cancelled here.
                        mDownloadService.setDownloadTask(null);
                        Toast.makeText(thisActivity, getString(R.string.ztxz), Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onFailed() {
                        AppSharedPreferences.getInstance(thisActivity).set("isdownload", "0");
                        mDownloadService.setDownloadTask(null);
                        Toast.makeText(thisActivity, "Network Error", Toast.LENGTH_SHORT).show();
                        pdDialog.cancel();
                        // Drops any stored mapping for this URL so a failed download is not later
                        // treated as a local copy.
                        AppSharedPreferences.getInstance(thisActivity).remove(fileUrl);
                    }

                    @Override
                    public void onCanceled() {
                        AppSharedPreferences.getInstance(thisActivity).set("isdownload", "0");
                        mDownloadService.setDownloadTask(null);
                        Toast.makeText(thisActivity, getString(R.string.qxdownload), Toast.LENGTH_SHORT)
                                .show();
                        pdDialog.cancel();
                        AppSharedPreferences.getInstance(thisActivity).remove(fileUrl);
                    }

                });

            } else {
                // Opens the stored name without checking the disk. If the file is missing,
                // openLocalFile does nothing.
                f = AppSharedPreferences.getInstance(Faxian_jiaoyuyun_Activity.this).get(fileUrl);
                if (!TextUtils.isEmpty(f)) {
                    openLocalFile(f);
                } else {
                    xblOpenFile(fileUrl, fileName, "1");
                }


            }
        }

        // Opens the file with ACTION_VIEW and the MIME type from FileUtil. Nothing happens if the
        // file is absent.
        public void openLocalFile(String f) {
            File file = new File(Constant.mainDir, f);
            if (file.exists()) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                String type = FileUtil.getMIMEType(file);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					Uri data = FileProvider.getUriForFile(Faxian_jiaoyuyun_Activity.this,
							"cn.com.obretec.xiaobilin.FileProvider", file);
					// setFlags replaces all earlier flags, so the read grant has to be added after
					// it. Otherwise the viewer could not read the content URI.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.setDataAndType(data, type);

                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(file), type);
                }

                startActivity(intent);
            }
        }

        // Forwards the page's values to ShareServiceImpl, passing null in place of shareType.
        @JavascriptInterface
        @Override
        public void xblShare(String title, String content, String logo, String type, String bysinessId, String shareType) {
            ShareServiceImpl.getInstance().share(thisActivity, title, content, logo, type, bysinessId, null);
        }

        // The return URL is stored before anything else, so the Event_WeixinPay handler can use
        // it.
        @Override
        @JavascriptInterface
        public void xblWXPay(String url, String appid, String partnerid, String prepayid, String nonceStr, String timeStamp, String packag, String sign) {
            wxPayBackUrl = url;
            // The app id used for registration comes from resources. The appid argument from the
            // page is used only inside the PayReq.
            api = WXAPIFactory.createWXAPI(thisActivity, thisActivity.getResources().getString(R.string.WX_APPID));
            api.registerApp(thisActivity.getResources().getString(R.string.WX_APPID));
            // Compares the installed client's reported API level against a fixed threshold. Below
            // it, a toast is shown and no request is sent.
            boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
            if (!isPaySupported) {
                Toast.makeText(thisActivity, R.string.xtwjcwxkhd, Toast.LENGTH_SHORT).show();
                return;
            }
            // Copies the page's signed order fields into the request unchanged. The outcome comes
            // back as an Event_WeixinPay.
            PayReq req = new PayReq();
            req.appId = appid;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.packageValue = packag;
            req.sign = sign;
            api.sendReq(req);
        }


        // Stores the return URL, then zhifu runs the blocking Alipay call on a worker thread.
        @Override
        @JavascriptInterface
        public void openAlipay(String orderInfo, String url) {
            LogUtils.i("zhifu", "js ok", false);
            LogUtils.i("zhifu", "zfbPayBackUrl:" + url, false);
            zfbPayBackUrl = url;
            zhifu(orderInfo);
        }


        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. The number is appended after "tel:" without encoding.
        @Override
        @JavascriptInterface
        public void phone(String number) {

            Uri uri = Uri.parse("tel:" + number);
            Intent It = new Intent();
            It.setAction(Intent.ACTION_DIAL);
            It.setData(uri);
            startActivity(It);
        }

        @Override
        @JavascriptInterface
        public void loginOut() {
            showExitDialog();
        }

    };

    //摄像拍照
    private File currentPhotoFile;
    /**
     * Set by localuploadTextExcise. onActivityResult uses it to choose between uploadFile with the
     * default target and uploadFile with this URL.
     */
    private String tempUploadurl;
    /**
     * Created in initView and reached from the download listener through setDownloadTask and
     * pauseDownload.
     */
    private DownloadService mDownloadService;
    private ProgressDialog pdDialog;
    /**
     * Builds a horizontal, non-cancelable dialog, so the back key cannot dismiss it. Its only
     * button pauses the download instead of cancelling it.
     */
    private void initDownloadDialog(){
        pdDialog =new ProgressDialog(thisActivity);
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdDialog.setTitle("文件下载");
        pdDialog.setMessage("下载中……");
        pdDialog.setProgress(0);
        pdDialog.setIndeterminate(false);
        pdDialog.setCancelable(false);
        pdDialog.setButton(getString(R.string.qx), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDownloadService.pauseDownload();
                dialog.cancel();

            }
        });

    }


    /**
     * Keeps urlList and currectUrl in step with navigation and intercepts two kinds of URLs.
     */
    private final WebViewClient mViewCallback = new WebViewClient() {

        @Override
        public void onPageFinished(WebView webView, String url) {

            LogUtils.i("onPageFinished  -> " + url);

            super.onPageFinished(webView, url);
            // A finished URL equal to the top entry is not pushed again, so reloads do not grow
            // the history.
            if (!urlList.isEmpty()) {

                String oldUrl = urlList.peek();
                if (oldUrl.equals(url)) {
                    LogUtils.i("【与上一次是相同地址】 " + url, false);
                    return;
                } else if (oldUrl.replace("https", "").replace("http", "").equals(url.replace("https", "").replace("http", ""))) {
                    LogUtils.i("【仅地址头不一样，先移除url地址】 size = 【" + (urlList.size() - 1) + "】 url = " + url, false);
                    urlList.pop();
                }
                LogUtils.i("【添加url地址】 size = 【" + (urlList.size() + 1) + "】 url = " + url, false);
                urlList.push(url);
            } else {
                urlList.push(url);
            }

        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Recorded before super so the back key sees the page being loaded.
            currectUrl = url;
			if (otherdatas != null && otherdatas.size() > 0) {
				for (Object_YunList listitem1 : otherdatas) {
					// 匹配结果不做处理
					if (url.contains(listitem1.getAppAddress())) {
					}
				}
			}
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // These three app pages are not opened directly. The WebView reloads mainUrl with the
            // login headers instead, and returning true tells it the app has handled the URL.
            if (url.contains("maischool/homepage/index") || url.contains("/maischool/personal/nav") ||
                    url.contains("/maischool/personal/contactlist")) {
                Map<String, String> head = new HashMap<>();
                head.put("loginName", loginName);
                head.put("schoolId", schoolId);
                head.put("orgId", schoolId);
                view.loadUrl(mainUrl, head);
                return true;
            }
            // Custom "twlive:" links go to an installed app when ApkUtils reports one. Otherwise a
            // toast is shown and a download page opens in the browser.
            if (url.startsWith("twlive:")) {
                boolean isInstall = ApkUtils.isAvailable(thisActivity, "com.zalbera.live");
                if (isInstall) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);

                } else {
                    //下载app
                    Toast.makeText(thisActivity, R.string.sjzmyazcrj, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("http://sc.school.example/liveplatform/downSoft/getAppURL?param=download");
                    intent.setData(content_url);
                    startActivity(intent);
                }
                return true;
            }

			// All other URLs get the default WebViewClient handling.
			return super.shouldOverrideUrlLoading(view,url);
        }
    };

    private void initWebView() {
        // Passing false keeps the disk cache files.
        webView.clearCache(false);
        //初始化浏览器设置
        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportZoom(true);
        webSetting.setAllowFileAccess(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // JavaScript must be on for the "webaischool" bridge and the "javascript:" callback URLs
        // to work.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // The cache, database and geolocation stores are placed in app-private directories from
        // getDir.
        webSetting.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSetting.setSavePassword(false);

        // 添加JS交互接口
        webView.addJavascriptInterface(iOdpUICallback, "webaischool");
        webView.setWebViewClient(mViewCallback);

        // On API 11 to 16 the platform WebView registers these three interface names on its own,
        // so they are removed. Any Throwable is caught so the setup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

	@Override
	protected void initEvent(Bundle savedInstanceState) {

	}


	/**
	 * App entries from the server, filled asynchronously by getOtherData. They may still be empty
	 * while the first pages load.
	 */
	private ArrayList<Object_YunList> otherdatas;
	/**
	 * Requests the app list for the current org id and user id. The list is replaced only when the
	 * response holds at least one element, so a null or empty reply keeps what it had.
	 */
	private void getOtherData() {
		otherdatas = new ArrayList<>();
		String currentOrgId = UserInfoByTokenService.getCurrentOrgId(mLogin_object);

		String format = String.format("https://www.school.example/commonM/CommonApp_getAppFunc.do?model=educloud&namespace=%s&userId=%s",
				currentOrgId, mLogin_object.getUserId());
		// tag(this) lets the request be cancelled by tag. The fixed cacheKey means all users share
		// one cache entry under CacheMode.DEFAULT.
		OkGo.get(format).tag(this)
				.cacheKey("CommonApp_getAppFunc").cacheMode(CacheMode.DEFAULT)
				.execute(new AbstractDialogCallback<JsonArray>(this,JsonArray.class) {

					@Override
					public void onSuccess (JsonArray apps, Call call, Response response){
						// dialog belongs to AbstractDialogCallback and is closed before parsing.
						if (dialog != null) dialog.dismiss();
						if (apps != null && apps.size() > 0) {
							otherdatas.clear();
							for (JsonElement element : apps) {
								Object_YunList bean = new Gson().fromJson(element, Object_YunList.class);
								otherdatas.add(bean);
							}
						}
					}
				});
	}


    @Override
    protected void initData(Bundle savedInstanceState) {
        // "0" selects landscape, "1" portrait, "2" follows the sensor, and any other value or a
        // missing extra falls back to portrait.
        String orientation = getIntent().getStringExtra("Orientation");
        if (TextUtils.equals(orientation, "0")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (TextUtils.equals(orientation, "1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (TextUtils.equals(orientation, "2")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

		getOtherData();
        // The stack must exist before the first onPageFinished, so it is created before any load
        // is queued.
        urlList = new Stack<>();
        initWebView();
        mainUrl = getIntent().getStringExtra("URL");
        loginName = getIntent().getStringExtra("header1");
        schoolId = getIntent().getStringExtra("header2");
        // Adds the locale with "&" or "?" depending on whether a query exists. For example,
        // "…/index" becomes "…/index?locale=zh_CN" and "…/index?a=1" becomes
        // "…/index?a=1&locale=zh_CN". The result is the mainUrl that the back key compares
        // against.
        if (mainUrl.contains("?")) {
            mainUrl += "&locale=zh_CN";
        } else {
            mainUrl += "?locale=zh_CN";
        }
        loadUrlFromOtherThread(mainUrl);


    }




    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before findViewById can return the WebView.
        setContentView(R.layout.activity_faxian_jiaoyuyun);
        webView = (WebView) findViewById(R.id.webview_player);
        thisActivity = this;
        StatusBarCompat.setStatusBarColor(Faxian_jiaoyuyun_Activity.this, Color.WHITE);
        // Registration is paired with unregister in onDestroy. It is needed for the progress and
        // both payment subscribers.
        EventBus.getDefault().register(this);

        // The download dialog is created here so it exists before any ShowProgresEvent arrives.
        mDownloadService=new DownloadService();
        initDownloadDialog();
    }

	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every back event except ACTION_UP is handled and consumed here, and the UP event goes to
		// super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// For example, with [main, A, B] and B showing, B and A are popped and A is
				// reloaded. onPageFinished then pushes A, leaving [main, A]. With fewer than two
				// entries, or on mainUrl, the activity finishes.
				if (!TextUtils.equals(currectUrl, mainUrl) && (urlList != null && urlList.size() >= 2)) {
					urlList.pop();
					String url = urlList.pop();
					LogUtils.i("【返回到url地址】 " + url, false);
					loadUrlFromOtherThread(url);
					return true;
				} else {
					showExitDialog();
				}
			}
			return true;
		}

		return super.dispatchKeyEvent(event);
	}
    /**
     * Safe to call from any thread, because the load runs when mHandler handles LOAD_URL on the
     * main looper.
     */
    public void loadUrlFromOtherThread(String url) {
        Message msg = new Message();
        msg.what = LOAD_URL;
        msg.obj = url;
        mHandler.sendMessage(msg);
    }

    /**
     * Sets the file limits, opens SelectFileActivity and registers a listener that sends the
     * upload result back to the page.
     */
    public void localuploadAttachmentFile(final String uploadFileBackFunc, String fileLimit, String url) {

        LogUtils.i("pgq", "uploadAttachmentFile  functionName" + uploadFileBackFunc + " fileLimitJson =" + fileLimit, true);
        // Invalid limit JSON is only logged, and setFileLimit is then not called.
        if (fileLimit != null) {

            try {
                FileLimitInfo fileLimitInfo = FastJsonUtil.fromJson(fileLimit, FileLimitInfo.class);
                FileSelectFactory.getFileSelectManager().setFileLimit(fileLimitInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The uploadurl extra is added only when StringUtil.isNull rejects url.
        Intent intent = new Intent();
        if (!StringUtil.isNull(url)) {
            intent.putExtra("uploadurl", url);
        }
        intent.setClass(Faxian_jiaoyuyun_Activity.this, SelectFileActivity.class);
        startActivity(intent);

        // A null list is ignored and an upload failure does nothing. On success the list is passed
        // to the page function.
        FileSelectFactory.getFileSelectManager().adduploadSuccessListener(new IUploadFileSuccessListner() {
            @Override
            public void onSuccess(List<UploadInfo> uploadinfolist) {
                if (uploadinfolist != null) {
                    LogUtils.i("pgq", "webview upload file success: " + uploadinfolist.size() + " ===" + uploadinfolist, true);
                    // 将上传结果转为JSON回传给页面
                    String jsonArray = FastJsonUtil.toJson(uploadinfolist);

                    // For example, a callback named onUp and a two-item list give
                    // "javascript:onUp([{...},{...}])", which loadUrlFromOtherThread runs in the
                    // page.
                    String formatUrl = "javascript:" + uploadFileBackFunc + "(%s)";

                    final String retWebUrl = String.format(formatUrl, jsonArray);

                    loadUrlFromOtherThread(retWebUrl);
                }
            }

            @Override
            public void onUploadFailed(String msg) {

            }
        });
    }

    /**
     * btnType "1" opens the file picker, "2" the camera, "3" the recording view from
     * WebviewFactory, and "4" video capture. Any other value starts nothing but still registers
     * the listener.
     */
    public void localuploadTextExcise(final String uploadFileBackFunc, String fileLimit, String btnType, String url) {
        // Stored first because the photo and video results in onActivityResult read it later to
        // choose the upload target.
        this.tempUploadurl = url;

        if (fileLimit != null) {

            try {
                FileLimitInfo fileLimitInfo = FastJsonUtil.fromJson(fileLimit, FileLimitInfo.class);
                FileSelectFactory.getFileSelectManager().setFileLimit(fileLimitInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ("1".equals(btnType)) {
            // 调用选取文件页面
            Intent intent = new Intent();
            if (!StringUtil.isNull(url)) {
                intent.putExtra("uploadurl", url);
            }

            intent.setClass(Faxian_jiaoyuyun_Activity.this, SelectFileActivity.class);
            startActivity(intent);

        } else if ("2".equals(btnType)) {
            // 调用系统相机拍照
            takePhoto();
        } else if ("3".equals(btnType)) {
            // 调用webview中的布局
            WebviewFactory.getWebviewManager().uploadRecord(Faxian_jiaoyuyun_Activity.this, tempUploadurl);
        } else if ("4".equals(btnType)) {
            // 摄像
            takeVideo();
        }
        FileSelectFactory.getFileSelectManager().adduploadSuccessListener(new IUploadFileSuccessListner() {
            @Override
            public void onSuccess(List<UploadInfo> uploadInfoList) {

                if (uploadInfoList != null) {
                    LogUtils.i("webview upload file success: " + uploadInfoList.size() + " ===" + uploadInfoList, true);
                    // 将上传结果转为JSON回传给页面
                    String jsonArray = FastJsonUtil.toJson(uploadInfoList);

                    String formatUrl = "javascript:" + uploadFileBackFunc + "(%s)";

                    final String retWebUrl = String.format(formatUrl, jsonArray);
                    loadUrlFromOtherThread(retWebUrl);
                }

            }

            @Override
            public void onUploadFailed(String msg) {

            }
        });
    }


    /**
     * resultCode is not checked. The video branch relies on data being null and the photo branch
     * on the output file existing. Both messages go through one handler queue, so SHOW_PROGRESS is
     * always handled before the matching DISSMIS_PROGRESS.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Message msg = new Message();
        msg.what = SHOW_PROGRESS;
        mHandler.sendMessage(msg);
        if (VIDEO == requestCode) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri == null) {
                    Message message = new Message();
                    message.what = DISSMIS_PROGRESS;
                    mHandler.sendMessage(message);
                    return;
                }
                // Looks up the file path of the returned media URI in the MediaStore DATA column.
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    File file = new File(path);
                    // The video is added to the manager's selection list and then uploaded.
                    List<File> fileSelectFile = FileSelectFactory.getFileSelectManager().getSelectFile();
                    fileSelectFile.add(file);
                    if (fileSelectFile != null && fileSelectFile.isEmpty() == false) {

                        // With no stored upload URL, the default uploadFile overload is used.
                        // Either way, uploadFinish closes the progress dialog.
                        if (StringUtil.isNull(this.tempUploadurl)) {
                            FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                                @Override
                                public void uploadFinish() {
                                    Message message = new Message();
                                    message.what = DISSMIS_PROGRESS;
                                    mHandler.sendMessage(message);
                                }
                            });
                        }
                        else {
                            FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                                @Override
                                public void uploadFinish() {
                                    Message message = new Message();
                                    message.what = DISSMIS_PROGRESS;
                                    mHandler.sendMessage(message);
                                }
                            }, tempUploadurl);
                        }

                    } else {
                        Message message = new Message();
                        message.what = DISSMIS_PROGRESS;
                        mHandler.sendMessage(message);
                        SingletonFactory.getInstance(ToastManager.class).showMessage(getResources().getString(R.string.select_no_file));
                    }
                }else {
                    Message message = new Message();
                    message.what = DISSMIS_PROGRESS;
                    mHandler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = DISSMIS_PROGRESS;
                mHandler.sendMessage(message);
            }
        } else if (CAMERA == requestCode) {
            // If the capture was cancelled, nothing was written to the prepared file, so this
            // check fails and the dialog is closed.
            if (currentPhotoFile != null && currentPhotoFile.exists()) {
            } else {
                Message message = new Message();
                message.what = DISSMIS_PROGRESS;
                mHandler.sendMessage(message);
                return;
            }
            // Reads the photo's pixel size so it can be capped at the configured size.
            float[] bitmapSize = BitmapUtil.getBitmapSize(currentPhotoFile.getAbsolutePath());
            int width = (int) bitmapSize[0];
            int height = (int) bitmapSize[1];
            int maxsize = 0;
            // With no value, or a value of 0 or less, bit stays null and the original photo is
            // uploaded as it is.
            String size = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.maischool_upload_image_size);
            Bitmap bit = null;
            if (!StringUtil.isNull(size) && (maxsize = (Integer.valueOf(size))) > 0) {

                // The longer side is capped and the aspect ratio kept. For example, 4000x3000 with
                // a limit of 1280 gives width 1280 and height (1280/4000)*3000 = 960. A square
                // image, or one within the limit, keeps its size but is still decoded and
                // recompressed.
                if (bitmapSize[0] > bitmapSize[1] && bitmapSize[0] > maxsize) {
                    width = maxsize;
                    height = (int) ((width / bitmapSize[0]) * bitmapSize[1]);
                } else if (bitmapSize[1] > bitmapSize[0] && bitmapSize[1] > maxsize) {
                    height = maxsize;
                    width = (int) ((height / bitmapSize[1]) * bitmapSize[0]);
                }
                bit = BitmapUtil.decodeBitmapOption(currentPhotoFile.getPath(), width, height);
            }
            // Each scaled copy gets a timestamped name in the upload image directory, so repeated
            // captures do not overwrite each other.
            String currenturi = InternalStorageFileDirectory.upload_image.getValue() + System.currentTimeMillis() + ".jpg";
            File newfile = bit != null ? new File(currenturi) : currentPhotoFile;

            if (bit != null) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(currenturi);
                    // The copy is written as JPEG at quality 50.
                    bit.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Recycled in finally, so the bitmap memory is freed even if writing fails.
                    bit.recycle();
                }

            }


            // Adds the chosen file to the manager's selection, which the upload below sends.
            FileSelectFactory.getFileSelectManager().selectFile(newfile);

            List<File> fileSelectFile = FileSelectFactory.getFileSelectManager().getSelectFile();
            if (fileSelectFile != null && fileSelectFile.isEmpty() == false) {

                if (StringUtil.isNull(this.tempUploadurl)) {
                    FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                        @Override
                        public void uploadFinish() {
                            Message message = new Message();
                            message.what = DISSMIS_PROGRESS;
                            mHandler.sendMessage(message);
                        }
                    });
                } else {
                    FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                        @Override
                        public void uploadFinish() {
                            Message message = new Message();
                            message.what = DISSMIS_PROGRESS;
                            mHandler.sendMessage(message);
                        }
                    }, tempUploadurl);
                }

            } else {
                Message message = new Message();
                message.what = DISSMIS_PROGRESS;
                mHandler.sendMessage(message);
            }

        } else {
            // Request codes other than CAMERA and VIDEO only close the dialog opened above.
            Message message = new Message();
            message.what = DISSMIS_PROGRESS;
            mHandler.sendMessage(message);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before webView is cleared, so later payment or progress events cannot reach
        // a null WebView.
        EventBus.getDefault().unregister(this);
        webView.loadUrl("");
        webView = null;
        super.onDestroy();
    }

    /**
     * Finishes the activity straight away without showing any dialog.
     */
    private void showExitDialog() {
        this.finish();
    }

	/**
	 * ThreadMode.MAIN delivers on the UI thread, where the ProgressDialog can be updated.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onShowProgresEvents(ShowProgresEvent event) {
		// isInit 0 opens the dialog at 0. Any other value is a progress update, and 100 or more
		// closes the dialog.
		if (event.getIsInit() == 0) {
			pdDialog.setProgress(0);
			pdDialog.show();
		} else {
			int progrss = event.getDownload_progress();
			pdDialog.setProgress(progrss);
			if (progrss >= 100) {
				pdDialog.cancel();
			}
		}
	}

	/**
	 * Carries download progress to onShowProgresEvents. isInit is 0 for the start event and 1 for
	 * progress updates.
	 */
	private class ShowProgresEvent {
		int download_progress = 0;
		int isInit = 0;

		public ShowProgresEvent(int download_progress, int isInit) {
			super();
			this.download_progress = download_progress;
			this.isInit = isInit;
		}

		public int getDownload_progress() {
			return download_progress;
		}

		public int getIsInit() {
			return isInit;
		}

		public void setDownload_progress(int download_progress) {
			this.download_progress = download_progress;
		}

		public void setIsInit(int isInit) {
			this.isInit = isInit;
		}
	}

	//微信充值回调
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWeixinPayEvent(Event_WeixinPay wechatPayBackEvent) {
		// An empty return URL finishes the activity. Otherwise the status is appended with "?" or
		// "&", for example "…/pay" becomes "…/pay?status=0". The page loads directly, without the
		// login headers.
		if (TextUtils.isEmpty(wxPayBackUrl)) {
			thisActivity.finish();
		} else {
			String data = wechatPayBackEvent.getData();
			if (wxPayBackUrl.contains("?")) {
				wxPayBackUrl = wxPayBackUrl + "&status=" + data;
			} else {
				wxPayBackUrl = wxPayBackUrl + "?status=" + data;
			}
			webView.loadUrl(wxPayBackUrl);
		}
	}
    //支付宝充值回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZhiFuBaoPaybackEvent(ZhiFuBaoPayBackEvent zhiFuBaoPayBackEvent) {
        // 支付成功后返回
        if (TextUtils.isEmpty(zfbPayBackUrl)) {
            // An empty zfbPayBackUrl means no page registered a return target, so the screen is
            // simply closed.
            thisActivity.finish();
        } else {
            // payInfo is the "1", "2" or "3" code that mHandler posted from the Alipay
            // resultStatus.
            String payInfo = zhiFuBaoPayBackEvent.getPayInfo();
            if (zfbPayBackUrl.contains("?")) {
                zfbPayBackUrl = zfbPayBackUrl + "&status=" + payInfo;
            } else {
                zfbPayBackUrl = zfbPayBackUrl + "?status=" + payInfo;
            }
            webView.loadUrl(zfbPayBackUrl);
        }
    }


    // 调用系统相机拍照
    public void takePhoto() {
        // Launches the system camera with an output file in the upload image directory, so the
        // full-size photo is written there.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // 设置质量参数
        intent.putExtra("android.intent.extra.videoQuality", 1);
        String uri;
        // Creates the directory first, because the camera cannot write into a missing folder.
        File dirFile = new File(uri = InternalStorageFileDirectory.upload_image.getValue());
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // 设置拍照后图片保存的路径
        uri = InternalStorageFileDirectory.upload_image.getValue() + System.currentTimeMillis() + "ys.jpg";
        // Remembered in a field because onActivityResult reads it once the camera returns.
        currentPhotoFile = new File(uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(Faxian_jiaoyuyun_Activity.this,
                    "cn.com.obretec.xiaobilin.FileProvider", currentPhotoFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));
        }
        startActivityForResult(intent, CAMERA);
    }

    // 调用系统相机摄像
    public void takeVideo() {
        // No output location is given, so the camera returns its own URI in the result data, which
        // onActivityResult resolves through MediaStore.
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        // 设置质量参数
        intent.putExtra("android.intent.extra.videoQuality", 1);
        startActivityForResult(intent, VIDEO);
    }

    /**
     * 支付宝支付
     */
    public void zhifu(final String orderInfo) {
        LogUtils.i("zhifu" + "payInfo:" + orderInfo);
        // PayTask.pay blocks until the payment finishes, so it runs on a new thread, and its
        // result goes back to mHandler as SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(Faxian_jiaoyuyun_Activity.this);
                String result = alipay.pay(orderInfo, true);
                LogUtils.i("zhifu" + "result:" + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        // One new thread is started per payment request, and it ends when run returns.
        payThread.start();
    }
}
