/*
 * Hosts a web app in a WebView and gives it a JavaScript bridge named "webaischool". The start URL
 * and two header values come from the launching intent. The page can use the bridge to close the
 * screen, dial a number, share, start speech evaluation, pick, capture and upload files, download
 * and open files, and start Alipay or WeChat payments. UI work from bridge threads and the pay
 * thread is posted through mHandler to the main thread. Back navigation uses a private stack of
 * finished URLs instead of WebView history. Payment and download progress come back as EventBus
 * events, which update the page or the progress dialog.
 */
package cn.com.obretec.xiaobilin.modules.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.bitmap.BitmapUtil;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * 教育云
 */

public class Faxian_system_jiaoyuyun_Activity extends BaseActivity {
    /**
     * Message codes that mHandler switches on. SDK_PAY_FLAG carries the raw Alipay result string
     * produced on the pay thread started by zhifu.
     */
    private static final int SDK_PAY_FLAG = 11;
    private static final int LOAD_URL = 1;
    private static final int SHOW_CONFIRM_DIALOG = 2;
    private static final int GONE_ERROR_LAYOUT = 3;
    private static final int DISSMIS_PROGRESS = 13;
    private static final int SHOW_PROGRESS = 12;
    /**
     * Set in initView and used as the Context by bridge methods, download listeners and payment
     * handlers.
     */
    public Activity thisActivity;
    /**
     * URL of the page whose load most recently started, set in onPageStarted; the back key
     * compares it with mainUrl.
     */
    private String currectUrl;
    /**
     * Stack of finished page URLs built in onPageFinished, with the current page on top; the back
     * key pops two entries and reloads the second.
     */
    private Stack<String> urlList;
    private WebView webView;
    /**
     * Output file of the last camera capture, set in takePhoto and read when the CAMERA result
     * arrives.
     */
    private File currentPhotoFile;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private final static int CAMERA = 1001;
    private final static int VIDEO = 1002;
    /**
     * Callback page given by openAlipay. It starts empty so that a payment event arriving without
     * one finishes the activity; wxPayBackUrl starts null, which TextUtils.isEmpty also treats as
     * empty.
     */
    private String zfbPayBackUrl = "";
    private String wxPayBackUrl;
    private IWXAPI api;
    /**
     * mainUrl is the start page from the "URL" extra; loginName and schoolId come from "header1"
     * and "header2" and are sent as request headers on every handler-driven load.
     */
    private String mainUrl, loginName, schoolId;
    /**
     * Upload endpoint from the last localuploadTextExcise call; when it is null, onActivityResult
     * uploads with the manager's default uploadFile overload.
     */
    private String tempUploadurl;
    /**
     * Horizontal download dialog built once in initDownloadDialog, shared by the download listener
     * and onShowProgresEvents.
     */
    private ProgressDialog pdDialog;
    private DownloadService mDownloadService;


    /**
     * Bound to the main looper so work posted from JavaScript bridge methods, which WebView calls
     * on its own background thread, and from the Alipay thread runs on the UI thread that the
     * WebView and dialogs need.
     */
    private BaseHandler<Faxian_system_jiaoyuyun_Activity> mHandler = new BaseHandler<Faxian_system_jiaoyuyun_Activity>(Looper.getMainLooper(), this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_URL:
                    // Every LOAD_URL message, including "javascript:" calls that return upload
                    // results, is loaded with the same three headers; schoolId is sent under both
                    // "schoolId" and "orgId".
                    String url = (String) msg.obj;
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("loginName", loginName);
                    extraHeaders.put("schoolId", schoolId);
                    extraHeaders.put("orgId", schoolId);
                    LogUtils.e(extraHeaders.toString());
                    webView.loadUrl(url, extraHeaders);
                    break;
                case DISSMIS_PROGRESS:
                    // SHOW_PROGRESS and DISSMIS_PROGRESS bracket the upload started from
                    // onActivityResult; both go through this handler, so a show is always handled
                    // before the dismiss sent after it.
                    dismissProgress();
                    break;
                case SHOW_PROGRESS:
                    showProgress("\u6b63\u5728\u4e0a\u4f20\u6587\u4ef6\uff0c\u8bf7\u7a0d\u5019");
                    break;
                case SDK_PAY_FLAG: {
                    // Parses the raw string returned by PayTask.pay. The status code is mapped to
                    // an event payload that onZhiFuBaoPaybackEvent appends to the callback URL:
                    // for example "9000" becomes "1" and the page is loaded with status=1.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        EventBus.getDefault().post(new ZhiFuBaoPayBackEvent("1"));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        EventBus.getDefault().post(new ZhiFuBaoPayBackEvent("2"));
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）

                    } else {
                        // Any other status, including a missing one, is reported as "3".
                        EventBus.getDefault().post(new ZhiFuBaoPayBackEvent("3"));
                    }
                    break;
                }
            }
        }

    };

    /**
     * 处理JS传过来的交互事件
     */

    private final IOdpUICallback iOdpUICallback = new IOdpUICallback() {

        // goBack, onCloseOdp, loginOut and xbl_back all end the activity, because showExitDialog
        // only calls finish.
        @JavascriptInterface
        @Override
        public void goBack() {
            showExitDialog();
        }

        @JavascriptInterface
        @Override
        public void onCloseOdp() {
            showExitDialog();
        }


        @JavascriptInterface
        @Override
        public void loginOut() {
            showExitDialog();
        }


        /**
         * 语音评测时的回调方法
         *
         * @param speechRefText
         * @param functionName
         */
        @JavascriptInterface
        @Override
        public void speechRecord(String speechRefText, String functionName, String testingUrl, String dlsUrl) {
            LogUtils.i("js speechRecord add url");
            LogUtils.i("speechRefText:" + speechRefText);
            LogUtils.i("functionName:" + functionName);
            LogUtils.i("TestingUrl:" + testingUrl);
            LogUtils.i("dlsUrl:" + dlsUrl);
            // Both speechRecord overloads delegate to the system WebView manager with this
            // activity passed twice; the two-argument form passes null for the testing and dls
            // URLs.
            WebviewFactory.getSystemWebviewManager().speechRecord(Faxian_system_jiaoyuyun_Activity.this, Faxian_system_jiaoyuyun_Activity.this, speechRefText, functionName, testingUrl, dlsUrl);
        }

        @JavascriptInterface
        @Override
        public void speechRecord(String speechRefText, String functionName) {
            LogUtils.i("js speechRecord");
            LogUtils.i("speechRefText:" + speechRefText);
            LogUtils.i("functionName:" + functionName);
            WebviewFactory.getSystemWebviewManager().speechRecord(Faxian_system_jiaoyuyun_Activity.this, Faxian_system_jiaoyuyun_Activity.this, speechRefText, functionName, null, null);
        }


        @JavascriptInterface
        @Override
        public void phone(String phone) {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(uri);
            startActivity(intent);

        }

        /**
         * 上传附件文件时的回调方法
         *
         * @param functionName
         * @param fileLimitJson
         */
        @JavascriptInterface
        @Override
        public void uploadAttachmentFile(String functionName, String fileLimitJson, String url) {
            LogUtils.i("js uploadAttachmentFile add url");
            LogUtils.i("functionName:" + functionName);
            LogUtils.i("fileLimitJson:" + fileLimitJson);
            LogUtils.i("url:" + url);
            // The attachment and text-exercise overloads differ only in the upload URL they
            // forward: the shorter attachment form passes an empty string and the shorter text
            // form passes null.
            localuploadAttachmentFile(functionName, fileLimitJson, url);
        }


        /**
         * 上传附件文件时的回调方法
         *
         * @param functionName
         * @param fileLimitJson
         */
        @JavascriptInterface
        @Override
        public void uploadAttachmentFile(String functionName, String fileLimitJson) {
            LogUtils.i("js uploadAttachmentFile");
            LogUtils.i("functionName:" + functionName);
            LogUtils.i("fileLimitJson:" + fileLimitJson);

            localuploadAttachmentFile(functionName, fileLimitJson, "");
        }


        /**
         * 上传文本加附件上传文件时的回调方法
         *
         * @param functionName
         * @param fileLimitJson
         * @param btnType
         */
        @JavascriptInterface
        @Override
        public void uploadTextExcise(String functionName, String fileLimitJson, String btnType, String url) {
            LogUtils.i("js uploadTextExcise add url");
            LogUtils.i("functionName:" + functionName);
            LogUtils.i("fileLimitJson:" + fileLimitJson);
            LogUtils.i("btnType:" + btnType);
            LogUtils.i("url:" + url);
            localuploadTextExcise(functionName, fileLimitJson, btnType, url);
        }

        @JavascriptInterface
        @Override
        public void uploadTextExcise(String functionName, String fileLimitJson, String btnType) {
            LogUtils.i("js uploadTextExcise");
            LogUtils.i("functionName:" + functionName);
            LogUtils.i("fileLimitJson:" + fileLimitJson);
            LogUtils.i("btnType:" + btnType);
            localuploadTextExcise(functionName, fileLimitJson, btnType, null);
        }


        @JavascriptInterface
        @Override
        public void xbl_back() {
            showExitDialog();
        }

        @JavascriptInterface
        @Override
        public void xblShare(String shareUrl, String title, String logoUrl, String content, String appType, String desc) {
            ShareServiceImpl.getInstance().share(thisActivity, shareUrl, title, logoUrl, content, appType, null);
        }

        @JavascriptInterface
        @Override
        public boolean xblIsFileExists(String urlPath, String fileName) {
            // Looks up the local file name stored under urlPath, which xblOpenFile records after a
            // successful download, and checks that it is present in Constant.mainDir; fileName is
            // only logged.
            String currentFileName = AppSharedPreferences.getInstance(Faxian_system_jiaoyuyun_Activity.this).get(urlPath);
            if (TextUtils.isEmpty(currentFileName)) {
                LogUtils.i("isFileExists false " + urlPath + " - " + fileName);
                return false;
            } else {
                File file = new File(Constant.mainDir + currentFileName);
                if (file.exists()) {
                    LogUtils.i("isFileExists true " + urlPath + " - " + fileName);
                    return true;
                } else {
                    LogUtils.i("isFileExists false " + urlPath + " - " + fileName);
                    return false;
                }
            }
        }

        /**
         * 打开本地已下载的文件
         *
         * @param fileName
         */
        public void openLocalFile(String fileName) {
            // Has no @JavascriptInterface annotation, so on API 17 and later the page cannot call
            // it directly; it does nothing when the file is absent.
            File file = new File(Constant.mainDir, fileName);
            if (file.exists()) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                String type = FileUtil.getMIMEType(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(Faxian_system_jiaoyuyun_Activity.this,
                            "cn.com.obretec.xiaobilin.FileProvider", file);
                    // setFlags replaces the flags added above, so NEW_TASK is set again here
                    // before the read grant is added.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, type);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.fromFile(file), type);
                }
                startActivity(intent);
            }
        }

        /**
         * 打开文件，本地没有时先下载
         *
         * @param urlPath
         */
        @JavascriptInterface
        @Override
        public void xblOpenFile(String urlPath, String fileName, String isCheck) {
            // With isCheck "1" the file is always downloaded. Otherwise the name stored for
            // urlPath is opened, and when none is stored the method calls itself with "1" to
            // download.
            LogUtils.i(urlPath + "-" + fileName + "-" + isCheck);
            if (TextUtils.equals(isCheck, "1")) {
                File file = new File(Constant.mainDir, fileName);
                // "isdownload" is "1" while a download runs; success, failure and cancel reset it
                // to "0", but a pause leaves it at "1".
                String isloaded = AppSharedPreferences.getInstance(thisActivity).get("isdownload");
                //文件是否存在  重新下载
                if (file.exists() && (TextUtils.isEmpty(isloaded) || TextUtils.equals(isloaded, "0"))) {
                    for (int i = 1; ; i++) {
                        int dot = fileName.lastIndexOf('.');
                        String newfileName = dot > 0 ? fileName.substring(0, dot) + "(" + i + ")" + fileName.substring(dot) : fileName + "(" + i + ")";
                        file = new File(Constant.mainDir, newfileName);
                        if (!file.exists()) {
                            break;
                        }
                    }
                }
                String newfileName = file.getName();
                // Rejects names that do not resolve directly inside Constant.mainDir, such as ones
                // containing ".." or a subfolder. It returns before the dialog opens or the flag
                // is set.
                if (!isDirectChildOfMainDir(newfileName)) {
                    LogUtils.i("xblOpenFile invalid file name " + fileName);
                    return;
                }
                // The (0, 0) event shows the dialog at zero before the download starts; later
                // events carry isInit 1 and update the bar.
                EventBus.getDefault().post(new ShowProgresEvent(0, 0));
                AppSharedPreferences.getInstance(thisActivity).set("isdownload", "1");
                mDownloadService.startDownload(urlPath, newfileName, Constant.mainDir, new WebDownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                        LogUtils.i("WebDownloadListener onProgress " + progress);
                        EventBus.getDefault().post(new ShowProgresEvent(progress, 1));
                    }

                    @Override
                    public void onSuccess() {
                        // On success the urlPath-to-name mapping is saved, so later non-forced
                        // opens and xblIsFileExists find this copy; the file is then opened.
                        AppSharedPreferences.getInstance(thisActivity).set("isdownload", "0");
                        mDownloadService.setDownloadTask(null);
                        Toast.makeText(thisActivity, getString(R.string.xzcg), Toast.LENGTH_SHORT).show();
                        pdDialog.cancel();
                        AppSharedPreferences.getInstance(thisActivity).set(urlPath, newfileName);
                        openLocalFile(newfileName);
                    }


                    @Override
                    public void onFailed() {
                        AppSharedPreferences.getInstance(thisActivity).set("isdownload", "0");
                        mDownloadService.setDownloadTask(null);
                        Toast.makeText(thisActivity, "Network Error", Toast.LENGTH_SHORT).show();
                        pdDialog.cancel();
                        // Failure and cancel drop the mapping, so the next non-forced open
                        // downloads again.
                        AppSharedPreferences.getInstance(thisActivity).remove(urlPath);
                    }

                    @Override
                    public void onCanceled() {
                        AppSharedPreferences.getInstance(thisActivity).set("isdownload", "0");
                        mDownloadService.setDownloadTask(null);
                        pdDialog.cancel();
                        AppSharedPreferences.getInstance(thisActivity).remove(urlPath);
                    }

                    @Override
                    public void onPaused() {
                        // A pause only detaches the task. Because "isdownload" stays "1", a later
                        // forced open that finds the file keeps its original name instead of
                        // numbering it.
                        mDownloadService.setDownloadTask(null);
                        Toast.makeText(thisActivity, getString(R.string.ztxz), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                String oldFileName = AppSharedPreferences.getInstance(Faxian_system_jiaoyuyun_Activity.this).get(urlPath);
                if (!TextUtils.isEmpty(oldFileName)) {
                    openLocalFile(oldFileName);
                } else {
                    xblOpenFile(urlPath, fileName, "1");
                }

            }
        }

        @JavascriptInterface
        @Override
        public void openAlipay(String zhifupayInfo, String url) {
            LogUtils.i("zhifu", "js ok", false);
            LogUtils.i("zhifu", "zfbPayBackUrl:" + url, false);
            // The callback URL is stored before payment starts, because the result arrives later
            // as a ZhiFuBaoPayBackEvent that reads it.
            zfbPayBackUrl = url;
            zhifu(zhifupayInfo);
        }

        /**
         * wxpayBackUrl 支付回调的URL appid 微信的APP ID partnerid partnerid prepayid
         * 预支付ID noncestr 三方路径 timestamp 时间戳 package 固定写Sign=WXPay sign 签名字段
         *
         * @param wxpayBackUrl
         */
        @JavascriptInterface
        @Override
        public void xblWXPay(String wxpayBackUrl, String appid, String partnerid, String prepayid, String noncestr,
                             String timestamp, String packag, String sign) {
            // The callback is stored even when the check below returns early.
            wxPayBackUrl = wxpayBackUrl;

            // The WeChat API is created and registered with the app ID from resources on every
            // call; the appid argument goes only into the request.
            api = WXAPIFactory.createWXAPI(thisActivity, thisActivity.getResources().getString(R.string.WX_APPID));
            api.registerApp(thisActivity.getResources().getString(R.string.WX_APPID));
            // 检验wx是否支付API
            boolean isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT ? true : false;

            if (!isPaySupported) {
                Toast.makeText(thisActivity, getString(R.string.xtwjcwxkhd), Toast.LENGTH_SHORT).show();
                return;
            }

            // Request fields are copied one to one from the page's arguments; the outcome is
            // handled in onWeixinPayEvent.
            PayReq request = new PayReq();
            request.appId = appid;
            request.partnerId = partnerid;
            request.prepayId = prepayid;

            request.nonceStr = noncestr;
            request.timeStamp = timestamp;
            request.packageValue = packag;
            request.sign = sign;
            api.sendReq(request);

        }

    };

    /**
     * Canonicalizes both paths, which resolves "." and ".." segments, and accepts only when the
     * target's parent is mainDir itself. Example: with mainDir "/d", "a.pdf" gives parent "/d" and
     * is accepted, while "../a.pdf" gives parent "/" and is rejected. Any IOException counts as
     * rejection.
     */
    private boolean isDirectChildOfMainDir(String name) {
        try {
            File base = new File(Constant.mainDir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    private void getOtherData() {
        // otherdatas is created here, before any page loads, because onPageStarted iterates it;
        // initData calls this before the first load is queued.
        otherdatas = new ArrayList<>();
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userid = mLogin_object.getUserId();
        String url = String.format("https://www.school-portal.example/commonM/CommonApp_getAppFunc.do?model=educloud&namespace=%s&userId=%s", namespace, userid);
        // Fetches the app-function list for the current org and user. OkGo caches it under a fixed
        // key in DEFAULT mode.
        OkGo.<JsonArray>get(url)
                .tag(this)
                .cacheKey("CommonApp_getAppFunc")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new AbstractDialogCallback<JsonArray>(this, JsonArray.class) {
                    @Override
                    public void onSuccess(JsonArray apps, Call call, Response response) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The list is replaced only for a non-empty response; a null or empty
                        // array leaves it as it was, which is empty on the first load.
                        if (apps != null && apps.size() > 0) {
                            otherdatas.clear();
                            for (JsonElement item : apps) {
                                // Each array element is mapped to an Object_YunList by a new Gson
                                // instance.
                                Object_YunList data = new Gson().fromJson(item, Object_YunList.class);
                                otherdatas.add(data);
                            }
                        }
                    }
                });
    }

    /**
     * 初始化下载Dialog
     */
    private void initDownloadDialog() {
        // 创建水平进度条的对话框
        pdDialog = new ProgressDialog(thisActivity);
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 设置风格为长进度条
        pdDialog.setTitle("\u6587\u4ef6\u4e0b\u8f7d");
        pdDialog.setMessage("\u4e0b\u8f7d\u4e2d\u2026\u2026");// 设置Message
        pdDialog.setProgress(0);
        pdDialog.setIndeterminate(false);//设置进度条是否明确。false 就是明确进度，true就是不明确进度。
        pdDialog.setCancelable(false);//点击对话框外部区域是否可以dismiss
        // Because the dialog cannot be cancelled by tapping outside it, this button is the only
        // way to close it early; it pauses the download instead of cancelling it.
        pdDialog.setButton(getString(R.string.qx), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDownloadService.pauseDownload();
                dialog.cancel();
            }
        });

    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        // 清除缓存
        webView.clearCache(false);
        webView.requestFocus();

        // The client tracks finished pages and intercepts some URLs; the bridge object is exposed
        // to page scripts as window.webaischool.
        webView.setWebViewClient(mViewCallback);
        webView.addJavascriptInterface(iOdpUICallback, "webaischool");

        // JavaScript is on, file access is off, and both the HTTP cache mode and the app cache are
        // disabled, so every load goes to the network.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSavePassword(false);

        // On API 11 to 16 the system WebView registers these interfaces by itself, so they are
        // removed here; any error is printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * 退出的对话框
     */
    private void showExitDialog() {
        // Finishes at once; no dialog is shown despite the name.
        finish();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles the back key only on non-UP events and always consumes it. It finishes when the
        // current page is mainUrl or fewer than two pages are stacked. Otherwise it pops the
        // current page, pops the previous one and reloads it, and onPageFinished pushes it again.
        // Example: [A, B, C] becomes [A], and after B loads it is [A, B].
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (TextUtils.equals(currectUrl, mainUrl) || urlList == null || urlList.size() < 2) {
                    showExitDialog();
                } else {
                    urlList.pop();
                    String url = urlList.pop();
                    LogUtils.i("\u3010\u8fd4\u56de\u5230url\u5730\u5740\u3011 " + url, false);
                    loadUrlFromOtherThread(url);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // "0" selects landscape, "1" portrait and "2" sensor; a missing or unknown value falls
        // back to portrait.
        String ori = getIntent().getStringExtra("Orientation");
        if (TextUtils.equals(ori, "0")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (TextUtils.equals(ori, "1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (TextUtils.equals(ori, "2")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getOtherData();
        // urlList must exist before pages can finish. The header fields are read before the load
        // is queued, and the load itself runs only after this method returns, through the handler.
        urlList = new Stack<String>();
        initWebView();
        mainUrl = getIntent().getStringExtra("URL");
        loginName = getIntent().getStringExtra("header1");
        schoolId = getIntent().getStringExtra("header2");
        loadUrlFromOtherThread(mainUrl);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // thisActivity is assigned before initDownloadDialog, which builds the dialog with it.
        // EventBus registration here is matched by unregister in onDestroy.
        setContentView(R.layout.activity_faxian_system_jiaoyuyun);
        webView = findViewById(R.id.webview_player);
        thisActivity = this;
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        EventBus.getDefault().register(this);
        mDownloadService = new DownloadService();
        initDownloadDialog();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZhiFuBaoPaybackEvent(ZhiFuBaoPayBackEvent event) {
        if (TextUtils.isEmpty(zfbPayBackUrl)) {
            thisActivity.finish();
        } else {
            String status = event.getPayInfo();
            if (zfbPayBackUrl.contains("?")) {
                zfbPayBackUrl += "&status=" + status;
            } else {
                zfbPayBackUrl += "?status=" + status;
            }
            webView.loadUrl(zfbPayBackUrl);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixinPayEvent(Event_WeixinPay event) {
        // Same scheme as the Alipay handler, with the status taken from event.getData() and
        // applied to wxPayBackUrl.
        if (TextUtils.isEmpty(wxPayBackUrl)) {
            thisActivity.finish();
        } else {
            String status = event.getData();
            if (wxPayBackUrl.contains("?")) {
                wxPayBackUrl += "&status=" + status;
            } else {
                wxPayBackUrl += "?status=" + status;
            }
            webView.loadUrl(wxPayBackUrl);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowProgresEvents(ShowProgresEvent item) {
        // isInit 0 resets the bar to zero and shows the dialog. Any other value sets the bar to
        // the given progress and closes the dialog once it reaches 100 or more.
        if (item.getIsInit() == 0) {
            pdDialog.setProgress(0);
            pdDialog.show();
        } else {
            int progress = item.getDownload_progress();
            pdDialog.setProgress(progress);
            if (progress >= 100) {
                pdDialog.cancel();
            }
        }

    }


    @Override
    protected void initEvent(Bundle savedInstanceState) {

    }

    /**
     * WebView must be driven from its UI thread, so the load is posted to mHandler and not called
     * directly; bridge callbacks and upload listeners use this path.
     */
    public void loadUrlFromOtherThread(String url) {
        Message msg = new Message();
        msg.what = LOAD_URL;
        msg.obj = url;
        mHandler.sendMessage(msg);
    }


    public void localuploadAttachmentFile(String functionName, String fileLimitJson, String url) {
        LogUtils.i("pgq", "uploadAttachmentFile  functionName" + functionName + " fileLimitJson =" + fileLimitJson, true);
        if (fileLimitJson != null) {
            try {
                // If the limit JSON fails to parse, the error is printed and setFileLimit is not
                // called; a null JSON also skips it.
                FileLimitInfo fileLimitInfo = FastJsonUtil.fromJson(fileLimitJson, FileLimitInfo.class);
                FileSelectFactory.getFileSelectManager().setFileLimit(fileLimitInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        if (!StringUtil.isNull(url)) {
            intent.putExtra("uploadurl", url);
        }
        intent.setClass(this, SelectFileActivity.class);
        startActivity(intent);
        // The listener is registered after the picker starts and sends the uploaded list back to
        // the page as JSON. Example: functionName "onUp" loads "javascript:onUp([...])". A null
        // list is ignored, and failures are not reported.
        FileSelectFactory.getFileSelectManager().adduploadSuccessListener(new IUploadFileSuccessListner() {

            @Override
            public void onSuccess(List<UploadInfo> value) {
                if (value == null) {
                    return;
                }
                LogUtils.i("pgq", "webview upload file success: " + value.size() + " ===" + value, true);
                String json = FastJsonUtil.toJson(value);
                String javascript = "javascript:" + functionName + "(%s)";
                String format = String.format(javascript, json);
                loadUrlFromOtherThread(format);

            }

            @Override
            public void onUploadFailed(String reason) {


            }
        });
    }

    public void localuploadTextExcise(String functionName, String fileLimitJson, String btnType, String url) {
        // Stored so that a later camera or video result uploads to this URL; btnType "1" opens the
        // picker, "2" the camera, "3" a recorded upload and "4" video.
        tempUploadurl = url;
        if (fileLimitJson != null) {
            try {
                FileLimitInfo fileLimitInfo = FastJsonUtil.fromJson(fileLimitJson, FileLimitInfo.class);
                FileSelectFactory.getFileSelectManager().setFileLimit(fileLimitInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ("1".equals(btnType)) {
            Intent intent = new Intent();
            if (!StringUtil.isNull(url)) {
                intent.putExtra("uploadurl", url);
            }
            intent.setClass(this, SelectFileActivity.class);
            startActivity(intent);
        } else if ("2".equals(btnType)) {
            takePhoto();
        } else if ("3".equals(btnType)) {
            WebviewFactory.getSystemWebviewManager().uploadRecord(this, url);
        } else if ("4".equals(btnType)) {
            takeVideo();
        }
        // Registered for every btnType, including values that start nothing.
        FileSelectFactory.getFileSelectManager().adduploadSuccessListener(new IUploadFileSuccessListner() {

            @Override
            public void onSuccess(List<UploadInfo> value) {
                if (value == null) {
                    return;
                }
                LogUtils.i("webview upload file success: " + value.size() + " ===" + value, true);
                String json = FastJsonUtil.toJson(value);
                String javascript = "javascript:" + functionName + "(%s)";
                String format = String.format(javascript, json);
                loadUrlFromOtherThread(format);

            }

            @Override
            public void onUploadFailed(String reason) {


            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SHOW_PROGRESS is sent for every result, cancelled ones included, so each branch below
        // must end by sending DISSMIS_PROGRESS.
        super.onActivityResult(requestCode, resultCode, data);
        Message msg = new Message();
        msg.what = SHOW_PROGRESS;
        mHandler.sendMessage(msg);
        if (VIDEO == requestCode) {
            if (data != null) {

                Uri uri = data.getData();
                if (uri == null) {
                    Message msg_dismess = new Message();
                    msg_dismess.what = DISSMIS_PROGRESS;
                    mHandler.sendMessage(msg_dismess);
                    return;
                }
                ContentResolver cr = this.getContentResolver();
                // The returned content URI is resolved to a file path through the MediaStore DATA
                // column. The file is appended to the manager's selection and then uploaded.
                Cursor cursor = cr.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String filePath = cursor.getString(0);
                    File selectedFile = new File(filePath);
                    List<File> Files = FileSelectFactory.getFileSelectManager().getSelectFile();
                    Files.add(selectedFile);
                    if (Files == null || Files.isEmpty()) {
                        Message msg_dismess = new Message();
                        msg_dismess.what = DISSMIS_PROGRESS;
                        mHandler.sendMessage(msg_dismess);
                        SingletonFactory.getInstance(ToastManager.class).showMessage(getResources().getString(R.string.select_no_file));
                        return;
                    }

                    // The default upload is used when no URL was stored; otherwise tempUploadurl
                    // is passed. Either way, uploadFinish dismisses the progress dialog.
                    if (StringUtil.isNull(tempUploadurl)) {
                        FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                            @Override
                            public void uploadFinish() {
                                Message msg = new Message();
                                msg.what = DISSMIS_PROGRESS;
                                mHandler.sendMessage(msg);
                            }
                        });

                    } else {
                        FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                            @Override
                            public void uploadFinish() {
                                Message msg = new Message();
                                msg.what = DISSMIS_PROGRESS;
                                mHandler.sendMessage(msg);
                            }
                        }, tempUploadurl);

                    }
                } else {
                    Message msg_dismess = new Message();
                    msg_dismess.what = DISSMIS_PROGRESS;
                    mHandler.sendMessage(msg_dismess);
                }
            } else {

                Message msg_dismess = new Message();
                msg_dismess.what = DISSMIS_PROGRESS;
                mHandler.sendMessage(msg_dismess);
            }
            return;
        } else if (CAMERA == requestCode) {

            // A missing or absent capture file, as after a cancelled camera, ends with only the
            // dismiss.
            if (currentPhotoFile == null || !currentPhotoFile.exists()) {
                Message msg_dismess = new Message();
                msg_dismess.what = DISSMIS_PROGRESS;
                mHandler.sendMessage(msg_dismess);
                return;
            }
            // 获取原始照片大小，并算出缩放系数
            float[] size = BitmapUtil.getBitmapSize(currentPhotoFile.getAbsolutePath());
            // size holds the photo's width and height; the targets start at the original size.
            int targetW = (int) size[0];
            int targetH = (int) size[1];
            AppConfigUtil appConfigUtil = SingletonFactory.getInstance(AppConfigUtil.class);
            String image_size_value = appConfigUtil.getValue(AppConfigurator.maischool_upload_image_size);
            Bitmap compressed = null;
            // A non-null config value must parse as an integer. When it is positive, the longer
            // side is scaled down to it and the ratio kept. Example: 4000x3000 with limit 1280
            // gives 1280x960. A square photo, or one already within the limit, keeps its size.
            // With no value nothing is decoded, and the original is uploaded.
            if (!StringUtil.isNull(image_size_value) && Integer.valueOf(image_size_value) > 0) {
                Integer imageSize = Integer.valueOf(image_size_value);
                if (size[0] > size[1] && size[0] > imageSize) {
                    targetW = imageSize;
                    targetH = (int) (imageSize / size[0] * size[1]);
                } else if (size[1] > size[0] && size[1] > imageSize) {
                    targetH = imageSize;
                    targetW = (int) (imageSize / size[1] * size[0]);
                }
                //对原始图片进行压缩（降低清晰度）
                compressed = BitmapUtil.decodeBitmapOption(currentPhotoFile.getPath(), targetW, targetH);
            }
            // 将压缩后的图片保存成新图片
            String compressedImagePath = InternalStorageFileDirectory.upload_image.getValue() + System.currentTimeMillis() + ".jpg";
            // The compressed copy is named by the current time and written as JPEG at quality 50.
            // If writing fails the copy may not exist, and the original photo is selected instead.
            File compressFile = new File(compressedImagePath);
            if (compressed != null) {
                try {
                    FileOutputStream fos;
                    fos = new FileOutputStream(compressedImagePath);
                    compressed.compress(android.graphics.Bitmap.CompressFormat.JPEG, 50, fos);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //回收内存
                    compressed.recycle();
                }
            }

            FileSelectFactory.getFileSelectManager().selectFile(compressFile.exists() ? compressFile : currentPhotoFile);
            List<File> Files = FileSelectFactory.getFileSelectManager().getSelectFile();
            if (Files == null || Files.isEmpty()) {
                Message msg_dismess = new Message();
                msg_dismess.what = DISSMIS_PROGRESS;
                mHandler.sendMessage(msg_dismess);
                return;
            }
            if (StringUtil.isNull(tempUploadurl)) {
                FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                    @Override
                    public void uploadFinish() {
                        Message msg = new Message();
                        msg.what = DISSMIS_PROGRESS;
                        mHandler.sendMessage(msg);
                    }
                });
            } else {
                FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                    @Override
                    public void uploadFinish() {
                        Message msg = new Message();
                        msg.what = DISSMIS_PROGRESS;
                        mHandler.sendMessage(msg);
                    }
                }, tempUploadurl);

            }
        } else {
            // Results with any other request code only dismiss the dialog.
            Message msg_dismess = new Message();
            msg_dismess.what = DISSMIS_PROGRESS;
            mHandler.sendMessage(msg_dismess);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus first, so no payment or progress event reaches the view after
        // it is cleared.
        EventBus.getDefault().unregister(this);
        webView.loadUrl("");
        webView = null;
        super.onDestroy();
    }

    private final WebViewClient mViewCallback = new WebViewClient() {


        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.i("onPageFinished  -> " + url);
            super.onPageFinished(view, url);

            if (!urlList.isEmpty()) {
                String peekUrl = urlList.peek();
                if (peekUrl.equals(url)) {
                    LogUtils.i("\u3010\u4e0e\u4e0a\u4e00\u6b21\u662f\u76f8\u540c\u5730\u5740\u3011 " + url, false);
                } else if (peekUrl.replace("https", "").replace("http", "")
                        .equals(url.replace("https", "").replace("http", ""))) {
                    // 仅地址头不一样，则先移除url地址
                    LogUtils.i("\u3010\u4ec5\u5730\u5740\u5934\u4e0d\u4e00\u6837\uff0c\u5148\u79fb\u9664url\u5730\u5740\u3011" + " size = \u3010" + (urlList.size() - 1)
                            + "\u3011 url = " + url, false);
                    // 复制移除元素 如：https://xxx http://xxx 这样就保证地址栈里只存在url地址值 如：xxx
                    urlList.pop();
                    LogUtils.i("\u3010\u6dfb\u52a0url\u5730\u5740\u3011" + " size = \u3010" + (urlList.size() + 1) + "\u3011 url = "
                            + url, false);
                    // 添加数据
                    urlList.push(url);
                } else {
                    LogUtils.i("\u3010\u6dfb\u52a0url\u5730\u5740\u3011" + " size = \u3010" + (urlList.size() + 1) + "\u3011 url = " + url, false);
                    // 添加数据
                    urlList.push(url);
                }
            } else {
                urlList.push(url);

            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Set when a load starts, so the back-key check sees the page being loaded even before
            // it finishes.
            currectUrl = url;
            for (Object_YunList item : otherdatas) {
                url.contains(item.getAppAddress());
            }

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Navigation to any of these three portal paths is cancelled and replaced by a reload
            // of mainUrl with the login headers.
            if (url.contains("maischool/homepage/index") || url.contains("/maischool/personal/nav") || url.contains("/maischool/personal/contactlist")) {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("loginName", loginName);
                extraHeaders.put("schoolId", schoolId);
                extraHeaders.put("orgId", schoolId);
                view.loadUrl(mainUrl, extraHeaders);
                return true;
            } else if (url.startsWith("twlive:")) {
                // A "twlive:" link is passed to the installed app with this package; if it is
                // missing, a toast is shown and its download page opens in a browser instead.
                // Returning true stops the WebView from loading it.
                String package_name = "com.zalbera.live";
                boolean isAvailable = ApkUtils.isAvailable(thisActivity, package_name);
                if (isAvailable) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                } else {
                    Toast.makeText(thisActivity, getString(R.string.sjzmyazcrj), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("http://sc.school-portal.example/liveplatform/downSoft/getAppURL?param=download");
                    intent.setData(content_url);
                    startActivity(intent);
                }
                return true;
            }
            // Other URLs are left to the WebView, which loads them without the extra headers.
            return super.shouldOverrideUrlLoading(view, url);
        }
    };


    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    //启动系统相机
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The photo directory is created if needed, and the output file is named by timestamp.
        // From Android N the camera gets a FileProvider URI with a write grant.
        String imgPathName = InternalStorageFileDirectory.upload_image.getValue();
        File file = new File(imgPathName);
        if (!file.exists())
            file.mkdirs();

        currentPhotoFile = new File(imgPathName + System.currentTimeMillis() + "ys.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(Faxian_system_jiaoyuyun_Activity.this,
                    "cn.com.obretec.xiaobilin.FileProvider", currentPhotoFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));
        }
        startActivityForResult(intent, CAMERA);
    }

    public void takeVideo() {
        // No output location is given, so the camera app returns a content URI in the result
        // intent, which onActivityResult resolves.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, VIDEO);
    }

    public void zhifu(final String payInfo) {
        LogUtils.i("zhifupayInfo:" + payInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until payment ends, so it runs on a new thread; the result
                // goes back to mHandler as SDK_PAY_FLAG.
                PayTask alipay = new PayTask(Faxian_system_jiaoyuyun_Activity.this);
                String result = alipay.pay(payInfo, true);
                LogUtils.i("zhifuresult:" + result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Filled by getOtherData and iterated in onPageStarted; it must not be null when a page
     * starts.
     */
    private ArrayList<Object_YunList> otherdatas;


    /**
     * 类描述：下载的2个事件
     * <p/>
     * 功能描述：
     * isInit == 0 表示初始化 显示progress
     * isInit == 1 表示更新progress
     */
    private class ShowProgresEvent {
        /**
         * Posted on the default EventBus and delivered by type to onShowProgresEvents on the main
         * thread. (0, 0) opens the dialog, and (57, 1) moves the bar to 57.
         */
        int download_progress = 0;//进度值
        int isInit = 0;//是否是Dialog的初始化

        public ShowProgresEvent(int download_progress, int isInit) {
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

}
