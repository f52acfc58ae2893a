/*
 * Hosts a web page in a WebView and gives it a JavaScript bridge to native features. These include
 * photo, video and voice capture, file download and opening, sharing, signing, screen orientation,
 * and WeChat or Alipay payment. initData builds the start URL from intent extras and the logged-in
 * user, and shouldOverrideUrlLoading keeps same-host links inside this WebView. Results go back to
 * the page as injected javascript: calls such as xblSelectFinish, sent from onActivityResult or
 * from EventBus subscribers. A floating button opens a price popup for buying an app; the popup
 * exists only after a sticky Event_AppInfo has delivered the app data. State set by the bridge
 * (pending upload callbacks, pay-back URLs, the homework id) is read later by those result
 * handlers.
 */
package cn.com.obretec.xiaobilin.modules.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.BaseActivity;
import cn.com.obretec.xiaobilin.base.Signature_Activity;
import cn.com.obretec.xiaobilin.base.Signature_Simple_Activity;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.base.service.impl.ShareServiceImpl;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.events.EventScanChecked;
import cn.com.obretec.xiaobilin.events.EventScanCompleted;
import cn.com.obretec.xiaobilin.events.Event_AppInfo;
import cn.com.obretec.xiaobilin.events.Event_AppInfo_WeixinPayWithInfo;
import cn.com.obretec.xiaobilin.events.Event_Signature_Sign;
import cn.com.obretec.xiaobilin.events.Event_VoiceFinish;
import cn.com.obretec.xiaobilin.events.Event_WeixinPay;
import cn.com.obretec.xiaobilin.events.ZhiFuBaoPayBackEvent;
import cn.com.obretec.xiaobilin.listeners.AbstractOnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.listeners.OnFilterViewClickListener;
import cn.com.obretec.xiaobilin.models.Object_SimpleFilter;
import cn.com.obretec.xiaobilin.models.Object_Weixin;
import cn.com.obretec.xiaobilin.models.Object_YunList;
import cn.com.obretec.xiaobilin.modules.faxian.model.Model_FX_App;
import cn.com.obretec.xiaobilin.modules.happywork.CreativeJSCallbackForOhter;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.PayResult;
import cn.com.obretec.xiaobilin.utils.AlbumUtils;
import cn.com.obretec.xiaobilin.utils.ApkUtils;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.Constant;
import cn.com.obretec.xiaobilin.utils.FileUtil;
import cn.com.obretec.xiaobilin.utils.ImageUtils;
import cn.com.obretec.xiaobilin.utils.MBase64;
import cn.com.obretec.xiaobilin.views.FaxianAppInfoPopupWindow;
import cn.com.obretec.xiaobilin.views.imageLoader.GlideImageLoader;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.shamanland.fab.FloatingActionButton;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on BaseActivity fields mContext, thisActivity and mLogin_object, which onCreate fills
 * before any init method runs, and on its network dialog helpers used around uploads and
 * downloads.
 */
public class NormalWebView_Activity extends BaseActivity {
    /**
     * Request code of the chooser started by openFileChooseProcess; onActivityResult sends code 1
     * to the pending WebView upload callbacks.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code given to the audio recorder; onActivityResult tests it first, so its value 0
     * must stay distinct from the other request codes.
     */
    private static final int REQUEST_RECORD_AUDIO = 0;
    /**
     * Request code of the camera video capture started by selectVideo and takeVideo; its result is
     * read in the VIDEO case of onActivityResult.
     */
    private static final int VIDEO = 1002;
    FloatingActionButton fab;
    private Model_FX_App _data;
    private int currectAAImageSize;
    private int currectImageSize;
    /**
     * Progress shown on the bar just before the latest onProgressChanged call;
     * startProgressAnimation animates from this value to the new one.
     */
    private int currentProgress;
    /**
     * Id given by the page to openSignatureView, kept so onSignatureFinishEvent can hand the same
     * id back to the page.
     */
    private String homeworkid;
    /**
     * Created in initDownLoadDialog; xblOpenFile starts downloads through it, and each listener
     * outcome except progress clears its task.
     */
    private DownloadService mDownloadService;
    private ProgressBar mProgressBar;
    /**
     * Start URL with the user query string; set only on the logged-in branch of initData, and used
     * by showShare as the fallback share link.
     */
    private String mainUrl;
    private ProgressDialog pdDialog;
    private FaxianAppInfoPopupWindow popupWindow;
    private LinearLayout rootLl;
    private String share_url;
    /**
     * Pending single-Uri file-input callback from openFileChooser; onActivityResult answers it
     * once and sets it back to null.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Pending multi-Uri callback from onShowFileChooser; takes priority over uploadFile in
     * onActivityResult and is nulled after its one answer.
     */
    private ValueCallback<Uri[]> uploadFiles;
    private WebView webView;
    /**
     * Price options for the popup. The first item whose status is 1 is the current choice, read by
     * getPayData and by the popup's pay buttons.
     */
    private ArrayList<Object_SimpleFilter> priceArray;
    /**
     * Return URL given by the page in xblWXPay; onWeixinPayEvent appends the status and loads it,
     * or finishes the activity when it is empty.
     */
    private String wxPayBackUrl;
    private IWXAPI api;
    /**
     * Camera output target made by openFileChooseProcess; also the answer sent to the upload
     * callbacks when the chooser returns no data.
     */
    private Uri imageUri;
    /**
     * Return URL given by the page in openAlipay; onZhiFuBaoPaybackEvent appends the status to it
     * in the same way as the WeChat one.
     */
    private String zfbPayBackUrl;
    /**
     * Replaced in onCreate by the list parsed from preferences, which can be null when nothing is
     * stored; onPageStarted checks for null before reading it.
     */
    private ArrayList<Object_YunList> otherdatas = new ArrayList<Object_YunList>();
    /**
     * True while the fade-out animation runs, so onProgressChanged starts it only once per load;
     * reset in the animation's end listener.
     */
    private boolean isAnimStart = false;

    private ArrayList<ImageItem> selImageList = new ArrayList<>(); //当前选择的所有图片
    private int maxImgCount = 9;               //允许选择图片最大数

    private final CreativeJSCallbackForOhter creativeJSCallbackForOther = new CreativeJSCallbackForOhter() {
        @JavascriptInterface
        @Override
        public void changeOrientation(String tag, String orientation) {
            // Maps the page's code to an orientation: "0" gives portrait, "1" gives landscape, and
            // any other value, including "2", gives portrait. The tag argument is not read.
            if ("0".equals(orientation)) {
                NormalWebView_Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if ("1".equals(orientation)) {
                NormalWebView_Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if ("1".equals(orientation)) {
                NormalWebView_Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                NormalWebView_Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        @JavascriptInterface
        @Override
        public boolean checkNativeMethod(final String methodName, final String[] parmas) {
            // Every parameter is assumed to be a String. checkNativeMethod("takeVoice", null)
            // looks up takeVoice(), and a three-element array looks up a method taking three
            // Strings.
            Class<?> []paramTypes = null;
            if(parmas != null && parmas.length > 0){
                paramTypes = new Class<?>[parmas.length];
                Arrays.fill(paramTypes, String.class);
            }
            try {
                if(paramTypes != null){
                    // getClass() here is the anonymous bridge class, and getMethod sees only
                    // public methods, including inherited ones; a failed lookup throws and the
                    // page gets false.
                    getClass().getMethod(methodName, paramTypes);
                }else{
                    getClass().getMethod(methodName);
                }
            } catch (NoSuchMethodException e) {
                LogUtils.i("e = " + e.getLocalizedMessage());
                e.printStackTrace();
                return false;
            }
            return true;
        }


        /**
         * 支付宝支付接口
         * @param payInfo
         */
        @JavascriptInterface
        @Override
        public void openAlipay(String payInfo, String backUrl) {
            LogUtils.i("zhifu","js ok",false);
            LogUtils.i("zhifu","zfbPayBackUrl:"+backUrl,false);
            // Saved before paying so onZhiFuBaoPaybackEvent can load the page's return URL; zhifu
            // then runs the payment on its own thread.
            zfbPayBackUrl = backUrl;
            zhifu(payInfo);
        }

        // Opens a file under Constant.mainDir in whatever app handles its MIME type. It has no
        // @JavascriptInterface mark and is called by xblOpenFile after a download or on a cache
        // hit. Nothing happens when the name resolves outside the directory or the file is
        // missing.
        public void openLocalFile(String fileName){
            File openFile = new File(Constant.mainDir, fileName);

            // isInMainDir rejects names that resolve outside Constant.mainDir, such as ones
            // climbing out with "..", before the existence check.
            if(isInMainDir(openFile) && openFile.exists()) {
                Intent openLocalFileIntent = new Intent();
                openLocalFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openLocalFileIntent.setAction(Intent.ACTION_VIEW);

                String type = FileUtil.getMIMEType(openFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(NormalWebView_Activity.this, "cn.com.obretec.xiaobilin.FileProvider", openFile);
                    // setFlags replaces all flags, so NEW_TASK is set again and the read grant is
                    // added only after it; reversing the two lines would drop the grant.
                    openLocalFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openLocalFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    openLocalFileIntent.setDataAndType(uri,type);
                } else {
                    Uri uri = Uri.fromFile(openFile);
                    openLocalFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openLocalFileIntent.setDataAndType(uri, type);
                }

                thisActivity.startActivity(openLocalFileIntent);
            }
        }
        @JavascriptInterface
        @Override
        public void openNativeAppWithPackageName(String pkg) {
            LogUtils.d("openNativeAppWithPackageName packageName = " + pkg);
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity; the page then gets no answer at all.
            Intent mAndroid0 = getPackageManager().getLaunchIntentForPackage(pkg);
            if (mAndroid0 != null) {
                startActivity(mAndroid0);
            }
        }
        @JavascriptInterface
        @Override
        public void openSignature(String extra) {
            Intent intent = new Intent(thisActivity,Signature_Simple_Activity.class);
            intent.putExtra("userInfo",extra);
            startActivityForResult(intent,121);
        }

        @JavascriptInterface
        @Override
        public void openSignatureView(String homewrokId) {
            Intent intentSign = new Intent(thisActivity, Signature_Activity.class);
            // Stored before the signing screen starts so the later Event_Signature_Sign can be
            // reported to the page with this id.
            homeworkid = homewrokId;
            intentSign.putExtra("mPid", homewrokId);
            intentSign.putExtra("mType", "zuoye");
            intentSign.putExtra("h5","h5");
            startActivity(intentSign);
        }

        @JavascriptInterface
        @Override
        public void selectPhotos(String tag, String maxCount) {
            // Cleared before each pick so the next REQUEST_CODE_SELECT result encodes only the
            // photos of this pick.
            selImageList.clear();
            // This local shadows the field, which only initImagePicker uses. Default 1; "3" gives
            // 3, and "abc" fails to parse, is logged, and leaves 1.
            int maxImgCount = 1;
            try {
                if (!TextUtils.isEmpty(maxCount)) {
                    maxImgCount = Integer.parseInt(maxCount);
                }
            } catch (Exception e) {
                LogUtils.w(e);
            }
            // The chosen paths come back to onActivityResult under REQUEST_CODE_SELECT, where they
            // are base64-encoded and sent to xblSelectFinish.
            AlbumUtils.openAlbum(NormalWebView_Activity.this, REQUEST_CODE_SELECT,true,false,false,maxImgCount);
        }

        @Override
        public void selectVideo() {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // EXTRA_VIDEO_QUALITY 1 asks the camera for high quality; the VIDEO case of
            // onActivityResult later encodes the whole recorded file as base64.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
            startActivityForResult(intent, VIDEO);
        }
        @JavascriptInterface
        @Override
        public void takePhoto() {
            selImageList.clear();
            // Shares REQUEST_CODE_SELECT with selectPhotos, so camera shots and album picks follow
            // the same encoding path back to the page.
            AlbumUtils.openAlbum(NormalWebView_Activity.this, REQUEST_CODE_SELECT,true,true,false);
        }
        @JavascriptInterface
        @Override
        public void takeVideo() {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
            startActivityForResult(intent, VIDEO);
        }
        @JavascriptInterface
        @Override
        public void takeVoice() {
            // Records to AUDIO_FILE_PATH under REQUEST_RECORD_AUDIO. On RESULT_OK,
            // onActivityResult posts a sticky Event_VoiceFinish, and onVoiceFinishEvent sends the
            // file to the page as base64.
            AndroidAudioRecorder.with(thisActivity)
                    .setFilePath(AUDIO_FILE_PATH)
                    .setColor(ContextCompat.getColor(thisActivity, R.color.main_color))
                    .setRequestCode(REQUEST_RECORD_AUDIO)

                    .setSource(AudioSource.MIC)
                    .setChannel(AudioChannel.STEREO)
                    .setSampleRate(AudioSampleRate.HZ_48000)
                    .setAutoStart(false)
                    .setKeepDisplayOn(true)

                    // Start recording
                    .record();
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        @Override
        public boolean xblIsFileExists(String md5,String no) {
            // Preferences map an md5 to a path relative to Constant.mainDir. The two are joined by
            // plain string concatenation, so a stored path needs its own leading separator unless
            // mainDir ends with one.
            String filePath = AppSharedPreferences.getInstance(thisActivity).get(md5);

            if(TextUtils.isEmpty(filePath)){
                LogUtils.i("isFileExists false " + md5 + " - " + no);
                return false;
            }

            File exitsFile = new File(Constant.mainDir + filePath);
            if(exitsFile.exists()){
                LogUtils.i("isFileExists true " + md5 + " - " + no);
                return true;
            }else{
                // A stale entry whose file is gone is removed, so the next check with the same md5
                // returns false from the empty-path test.
                AppSharedPreferences.getInstance(thisActivity).remove(md5);
                LogUtils.i("isFileExists false " + md5 + " - " + no);
            }
            return false;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        @Override
        public void xblOpenFile(final String downloadUrl, final String fileName,String openLocal) {
            // openLocal "1" downloads the file now. Any other value first tries the file name
            // cached under the download URL and downloads only when none is cached.
            LogUtils.i(downloadUrl +"-"+ fileName+"-"+openLocal);
            if(TextUtils.equals(openLocal,"1")){
                File exitsFile = new File(Constant.mainDir, fileName);
                if(!isInMainDir(exitsFile)){
                    return;
                }
                // "isdownload" is "1" while a download runs and goes back to "0" on success,
                // failure or cancel, but not on pause.
                String downloadStatus = AppSharedPreferences.getInstance(thisActivity).get("isdownload");
                // When the name is taken and no download is marked running, a free name is
                // searched. "report.pdf" tries "report(1).pdf", then "report(2).pdf", until one
                // does not exist; "notes" becomes "notes(1)".
                if(exitsFile.exists() && (TextUtils.isEmpty(downloadStatus) || TextUtils.equals(downloadStatus,"0"))) {
                    int i = 1;
                    while (true){
                        String []temp = fileName.split("\\.");
                        String tempFileName = temp.length > 1 ? temp[0] + "(" + i + ")" + "." +temp[1] : fileName + "(" + i + ")";
                        File checkExitFile = new File(Constant.mainDir, tempFileName);
                        exitsFile = checkExitFile;
                        i++;
                        if(!checkExitFile.exists()){
                            break;
                        }
                    }
                }


                // Final copy for the listener below; after the search it can differ from the
                // fileName the page sent.
                final String f_fileName = exitsFile.getName();
                // isInit 0 makes onShowProgresEvents reset pdDialog to 0 and show it on the main
                // thread.
                EventBus.getDefault().post(new ShowProgresEvent(0,0));
                AppSharedPreferences.getInstance(thisActivity).set("isdownload","1");
                mDownloadService.startDownload(downloadUrl, f_fileName, Constant.mainDir, new WebDownloadListener() {
                    @Override
                    public void onCanceled() {
                        AppSharedPreferences.getInstance(thisActivity).set("isdownload","0");
                        mDownloadService.setDownloadTask(null);
                        Toast.makeText(thisActivity, getString(R.string.qxdownload), Toast.LENGTH_SHORT).show();
                        pdDialog.cancel();
                        // Drops any cached URL-to-name entry so the next xblOpenFile for this URL
                        // downloads again instead of opening a partial file.
                        AppSharedPreferences.getInstance(thisActivity).remove(downloadUrl);
                    }

                    @Override
                    public void onFailed() {
                        AppSharedPreferences.getInstance(thisActivity).set("isdownload","0");
                        mDownloadService.setDownloadTask(null);
                        Toast.makeText(thisActivity, "Network Error", Toast.LENGTH_SHORT).show();
                        pdDialog.cancel();
                        AppSharedPreferences.getInstance(thisActivity).remove(downloadUrl);
                    }

                    @Override
                    public void onPaused() {
                        // The dialog's button calls pauseDownload and closes the dialog itself, so
                        // the dialog is not cancelled here.
                        mDownloadService.setDownloadTask(null);
                        Toast.makeText(thisActivity, getString(R.string.ztxz), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onProgress(int progress) {
                        LogUtils.i("WebDownloadListener onProgress " + progress);
                        // Progress goes through EventBus so onShowProgresEvents updates the dialog
                        // on the main thread, whatever thread this listener runs on.
                        EventBus.getDefault().post(new ShowProgresEvent(progress,1));
                    }

                    @Override
                    public void onSuccess() {
                        AppSharedPreferences.getInstance(thisActivity).set("isdownload","0");
                        mDownloadService.setDownloadTask(null);
                        Toast.makeText(thisActivity, getString(R.string.xzcg), Toast.LENGTH_SHORT).show();
                        pdDialog.cancel();
                        // Caches URL to final name so a later xblOpenFile with openLocal other
                        // than "1" opens this file without downloading.
                        AppSharedPreferences.getInstance(thisActivity).set(downloadUrl,f_fileName);
                        openLocalFile(f_fileName);
                    }
                });
            }else{
                // Cache hit opens the stored name directly; a miss calls this method again with
                // "1", which downloads, so the recursion is one level deep.
                String urlfileName = AppSharedPreferences.getInstance(thisActivity).get(downloadUrl);
                if(!TextUtils.isEmpty(urlfileName)){
                    openLocalFile(urlfileName);
                }else{
                    xblOpenFile(downloadUrl,fileName,"1");
                }
            }

        }


        @SuppressWarnings("unused")
        @JavascriptInterface
        @Override
        public void xblShare(String description,String headUrl,String name,String text,String imgUrl,String url) {
            ShareServiceImpl.getInstance().share(thisActivity,description,headUrl,name,text,imgUrl,null);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        @Override
        public void xblWXPay(String backUrl,String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String packageS, String sign) {
            // Kept so onWeixinPayEvent can load the page's return URL once the payment result
            // event arrives.
            wxPayBackUrl = backUrl;
            // The API object is registered with the app id from resources, while the PayReq below
            // takes the page's appId and the other fields from the page.
            api = WXAPIFactory.createWXAPI(thisActivity, thisActivity.getResources().getString(R.string.WX_APPID));
            api.registerApp(thisActivity.getResources().getString(R.string.WX_APPID));

            // Pay needs the installed WeChat to report an API level of at least
            // PAY_SUPPORTED_SDK_INT; below that a toast is shown and no request is sent.
            boolean isPaySupported = api
                    .getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
            if (!isPaySupported) {
                Toast.makeText(thisActivity, getString(R.string.xtwjcwxkhd), Toast.LENGTH_SHORT).show();
                return;
            }
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.packageValue = packageS;
            req.sign = sign;
            api.sendReq(req);
        }
        @JavascriptInterface
        @Override
        public void xbl_goback() {
            finish();
        }
        @JavascriptInterface
        @Override
        public void audioStartRecord(String callback, String bizType, String userId, String classId, String
                studentId) {
        }
        @JavascriptInterface
        @Override
        public void audioStopRecord(String callback) {
        }
        @JavascriptInterface
        @Override
        public void cancelDownloadFile(String callback, String identifier) {
        }
        @JavascriptInterface
        @Override
        public void closeLiveWithYunxin(String callback) {
        }
        @JavascriptInterface
        @Override
        public void closeLockView() {
        }
        @JavascriptInterface
        @Override
        public void disableSysNavgTools() {
        }
        @JavascriptInterface
        @Override
        public void downloadFile(String callback, String weburl, String Hash) {
        }
        @JavascriptInterface
        @Override
        public void enableSysNavgTools() {
        }
        @JavascriptInterface
        @Override
        public void endScreenProject() {
        }
        @JavascriptInterface
        @Override
        public void exitTeaching() {
        }
        @JavascriptInterface
        @Override
        public void getAppVersionInfo() {
        }
        @JavascriptInterface
        @Override
        public void getCurrentFlavor() {
        }
        @JavascriptInterface
        @Override
        public void getPullyncTime(String callback) {
        }
        @JavascriptInterface
        @Override
        public void goPadUserInfoPage() {
        }
        @JavascriptInterface
        @Override
        public void goPadUserInfoPageWithToken(String token, String accredit_code) {
        }
        @JavascriptInterface
        @Override
        public void hdVoiceRecorder(String callback) {
        }
        @JavascriptInterface
        @Override
        public void hideLivePlayerWithYunxin(String view_id) {
        }
        @JavascriptInterface
        @Override
        public void openFile(String path, String hasPermission, String Hash) {
        }
        @JavascriptInterface
        @Override
        public void openFileChooser(String type) {
        }
        @JavascriptInterface
        @Override
        public void openFileChooserWithFileTypes(String filetypes, String type) {
        }
        @JavascriptInterface
        @Override
        public void openLiveWithYunxin(String urlString, String view_id) {
        }
        @JavascriptInterface
        @Override
        public void openNativeApp(String packageName) {
        }
        @JavascriptInterface
        @Override
        public void openNewWebView(String url, String title) {
        }
        @JavascriptInterface
        @Override
        public void openScanCamera(String type) {
        }
        @JavascriptInterface
        @Override
        public void openUrl(String url, String type, String script, String HASH) {
        }
        @JavascriptInterface
        @Override
        public void padLoginOut() {
        }
        @JavascriptInterface
        @Override
        public void padLoginOutClearPwd() {
        }
        @JavascriptInterface
        @Override
        public void payWithBankABC(String info) {
        }
        @JavascriptInterface
        @Override
        public void print(String url, String details, String Hash) {
        }
        @JavascriptInterface
        @Override
        public void qRCodeScan(String callback) {
        }
        @JavascriptInterface
        @Override
        public void refreshWebContent(String callback) {
        }
        @JavascriptInterface
        @Override
        public void screenShot(String callback, String savePath, String data, String Hash) {
        }
        @Override
        public void selectPhotosV2(String callback, String othersParams) {
        }
        @Override
        public void selectPhotosWithCrop(String callback, String params) {
        }
        @JavascriptInterface
        @Override
        public void selectVideoWithDuration(String callback) {
        }
        @JavascriptInterface
        @Override
        public void setHDInputAcceptTypes(String types) {
        }
        @JavascriptInterface
        @Override
        public void setHDInputAcceptTypesWithCount(String types, int total) {
        }
        @JavascriptInterface
        @Override
        public void setRemoteProjectIp(String ip, int port) {
        }
        @Override
        public void setScreenKeepOnStatus(String status) {
        }
        @JavascriptInterface
        @Override
        public void setTakeVideoHdMode(String type) {
        }
        @Override
        public void setTeachingStatus(String status) {
        }
        @JavascriptInterface
        @Override
        public void showLivePlayerWithYunxin(String view_id) {
        }
        @JavascriptInterface
        @Override
        public void showLockView() {
        }
        @JavascriptInterface
        @Override
        public void startRecordScreen(String callback, String audio, String filename, String orientation) {
        }
        @JavascriptInterface
        @Override
        public void startScreenProject(String ip, int port, String name, int studentId) {
        }
        @JavascriptInterface
        @Override
        public void stopRecordScreen(String callback) {
        }
        @Override
        public void takePhotoWithCrop() {
        }
        @Override
        public void takePhotoWithCropForSmart() {
        }
        @JavascriptInterface
        @Override
        public void updateLocalCachePwd(String pwd) {
        }
    };

    /**
     * Compares canonical paths, which resolve ".", ".." and symbolic links. The prefix ends with a
     * separator, so with mainDir "/x/main" the path "/x/main2/a" fails while "/x/main/a" passes;
     * mainDir itself also fails. An IOException counts as outside.
     */
    private boolean isInMainDir(File file) {
        try {
            String base = new File(Constant.mainDir, ".").getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Creates an order for the app in _data at the chosen price, then branches on type. "wx" and
     * "zfb" start a payment; any other value, such as "free", posts
     * Event_AppInfo_WeixinPayWithInfo without paying.
     */
    private void getPayData(String type) {
        String fee = "";
        // Takes the first option with status 1; its getOthers value is sent to the server as
        // priceId.
        for(Object_SimpleFilter os : priceArray){
            if(os.getStatus() == 1){
                fee = os.getOthers();
                break;
            }
        }

        // With no selected price or no app id, only a toast is shown and no request is sent.
        if(TextUtils.isEmpty(fee) || TextUtils.isEmpty(_data.getId())){
            Toast.makeText(mContext, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
            return;
        }
        String namespace = UserInfoByTokenService.getCurrentOrgId(mLogin_object);
        String userId = mLogin_object.getUserId();
        String stuId = "";
        // stuId stays empty unless the user is a parent with a current student; the request is
        // still sent with the empty value.
        if(UserInfoByTokenService.currentUserIsParent(mLogin_object)){

            if(UserInfoByTokenService.getCurrentStudent(mLogin_object) != null){
                stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
            }
        }

        // Tagged with the activity so requests can be cancelled by tag; AbstractDialogCallback
        // maps the body to a String, which is treated as the order id.
        OkGo.<String>post(String.format("https://www.school.example/commonM/CommonFind_handOutAppOrder.do?")).params("appId",_data.getId(),new boolean[0]).params("priceId",fee,new boolean[0]).params("userId",userId,new boolean[0]).params("namespace",namespace,new boolean[0]).params("stuId",stuId,new boolean[0]).tag(thisActivity).cacheKey(Constant.CommonFind_handAppOutOrder).cacheMode(CacheMode.DEFAULT).execute(new AbstractDialogCallback<String>(thisActivity,String.class) {
            @Override
            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                new SVProgressHUD(mContext).showErrorWithStatus(getString(R.string.sjyc), SVProgressHUD.SVProgressHUDMaskType.Black);
                // The finish is delayed 500 ms so the error HUD is briefly visible before the
                // screen closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        thisActivity.finish();
                    }
                }, 500);
            }

            @Override
            public void onSuccess(String data, Call call, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // An empty order id shows a toast and starts no payment, whatever the type.
                if(!TextUtils.isEmpty(data)){
                    if(TextUtils.equals(type,"wx")){
                        getWeiXinData(data);
                    }else if(TextUtils.equals(type,"zfb")){
                        getZhifuBaoData(data);
                    }else{
                        EventBus.getDefault().post(new Event_AppInfo_WeixinPayWithInfo(true,0,_data.getAppName()));
                    }
                }else{
                    Toast.makeText(mContext, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches WeChat pay parameters for an order id and sends the PayReq, taking every field from
     * the server rather than the page as xblWXPay does. wxPayBackUrl is not set here, so
     * onWeixinPayEvent finishes the activity unless an earlier xblWXPay left a URL.
     */
    private void getWeiXinData(String data){
        if(TextUtils.isEmpty(data)){
            Toast.makeText(mContext, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
            return;
        }

        OkGo.<Object_Weixin>get(String.format("https://www.school.example/weixin/NotifyResult_weixinFindOutAppPay.do?orderId=%s", data)).tag(this).cacheKey(Constant.NotifyResult_weixinFindOutAppPay).cacheMode(CacheMode.DEFAULT).execute(new AbstractDialogCallback<Object_Weixin>(thisActivity,Object_Weixin.class) {
            @Override
            public void onSuccess(Object_Weixin object, Call call, Response response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A null body means the order could not be read; a toast is shown and no pay
                // request is sent.
                if (object != null) {
                    api = WXAPIFactory.createWXAPI(thisActivity, thisActivity.getResources().getString(R.string.WX_APPID));
                    api.registerApp(thisActivity.getResources().getString(R.string.WX_APPID));

                    boolean isPaySupported = api
                            .getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
                    if (!isPaySupported) {
                        Toast.makeText(thisActivity, getString(R.string.xtwjcwxkhd), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PayReq req = new PayReq();
                    req.appId = object.getAppid();
                    req.partnerId = object.getPartnerid();
                    req.prepayId = object.getPrepayid();
                    req.nonceStr = object.getNoncestr();
                    req.timeStamp = object.getTimestamp();
                    req.packageValue = object.getPackageX();
                    req.sign = object.getSign();
                    api.sendReq(req);
                } else {
                    Toast.makeText(thisActivity, R.string.hqddyc, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Alipay orders made from the popup are paid on a separate ChargeOnline_Activity page built
     * from the order id; this activity stays open underneath.
     */
    private void getZhifuBaoData(String data){
        if(TextUtils.isEmpty(data)){
            Toast.makeText(mContext, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
            return;
        }
        String url = "https://www.school.example/webM/member/purchaseOutApp.html?orderId=" + data + "&isxbl=1";
        Intent intentWeb = new Intent();
        intentWeb.putExtra("url", url);
        intentWeb.putExtra("name",_data.getAppName());

        intentWeb.setClass(thisActivity, ChargeOnline_Activity.class);
        startActivity(intentWeb);
    }



    /**
     * Chooses a path by the stored "UserDetailInfo_" preference. When it is empty, the URL extra
     * is loaded unchanged, with no orientation, floating button or user parameters. Otherwise the
     * user query string is added.
     */
    private void initData(){
        if(TextUtils.isEmpty(AppSharedPreferences.getInstance(this).get("UserDetailInfo_"))){
            String isDisplay = getIntent().getStringExtra("HEADER");
            if(!TextUtils.isEmpty(isDisplay) && !TextUtils.equals(isDisplay.toLowerCase(),"n")){
            }else{
                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                toolbar.setVisibility(View.GONE);
            }
            String url = getIntent().getStringExtra("URL");
            webView.loadUrl(url);
        }else {
            String orientation = getIntent().getStringExtra("Orientation");

            // This intent mapping is "0" landscape, "1" portrait, "2" sensor, and anything else
            // portrait; the bridge's changeOrientation maps "0" to portrait instead.
            if(TextUtils.equals(orientation,"0")){
                NormalWebView_Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else if(TextUtils.equals(orientation,"1")){
                NormalWebView_Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else if(TextUtils.equals(orientation,"2")){
                NormalWebView_Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }else{
                NormalWebView_Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            String isDisplay = getIntent().getStringExtra("HEADER");
            // The toolbar stays only when HEADER is non-empty and not "n" in any case: "y" shows
            // it, while "N" or a missing extra hides it.
            if(!TextUtils.isEmpty(isDisplay) && !TextUtils.equals(isDisplay.toLowerCase(),"n")){
            }else{
                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
                toolbar.setVisibility(View.GONE);
            }

            String payType = getIntent().getStringExtra("isOutVipPay");
            String isOutVip = getIntent().getStringExtra("isOutVip");
            String isLiveVip = getIntent().getStringExtra("IsLiveVip");
            // The buy button shows only for isOutVip "y" with IsLiveVip not "1"; for example "y"
            // with "1" hides it.
            if(!TextUtils.isEmpty(isOutVip) && TextUtils.equals(isOutVip,"y")){
                fab.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(isLiveVip) && TextUtils.equals(isLiveVip,"1")){
                    fab.setVisibility(View.GONE);
                }
            }else{
                fab.setVisibility(View.GONE);
            }


            String userId = mLogin_object.getUserId();
            String stuId = "";
            if(UserInfoByTokenService.currentUserIsParent(mLogin_object)){
                if(UserInfoByTokenService.getCurrentStudent(mLogin_object) != null){
                    stuId = UserInfoByTokenService.getCurrentStudent(mLogin_object).getStudentId();
                }
            }
            String token = getIntent().getStringExtra("TOKEN");
            String accredit_code = getIntent().getStringExtra("accredit_code");
            String pageType = getIntent().getStringExtra("TASK");
            // Extras are concatenated without encoding, so a missing extra appears as the text
            // null. For example URL "p", userId "u1", no student and no TASK gives
            // "p?userId=u1&interfaceUrl=…&stuId=&token=…" with no pageType.
            if(TextUtils.isEmpty(pageType))
                mainUrl = getIntent().getStringExtra("URL") + "?userId=" + userId + "&interfaceUrl=https://www.school.example/&stuId=" + stuId + "&token=" + token + "&isOutVipPay=" + payType + "&isLiveVip=" + isLiveVip + "&accredit_code=" + accredit_code;
            else
                mainUrl = getIntent().getStringExtra("URL") + "?userId=" + userId + "&interfaceUrl=https://www.school.example/&stuId=" + stuId + "&token=" + token + "&isOutVipPay=" + payType + "&isLiveVip=" + isLiveVip + "&accredit_code=" + accredit_code + "&pageType=" + pageType;

            LogUtils.d("mainUrl -> " + mainUrl);
            webView.loadUrl(mainUrl);
        }
    }

    /**
     * One dialog is reused for every download; it can't be dismissed by back, and its only button
     * pauses the download. onShowProgresEvents shows, updates and cancels it.
     */
    private void initDownLoadDialog(){
        mDownloadService = new DownloadService();
        pdDialog = new ProgressDialog(thisActivity);
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdDialog.setTitle("文件下载");
        pdDialog.setMessage("下载中……");
        pdDialog.setProgress(0);
        pdDialog.setIndeterminate(false);//设置ProgressDialog 的进度条是否不明确
        pdDialog.setCancelable(false);
        pdDialog.setButton(getString(R.string.qx), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                mDownloadService.pauseDownload();
                dialogInterface.cancel();
            }
        });
    }

    private void initFab(){
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Clicks do nothing until initPopWindow has built the popup, because showPopWindow checks
        // for null.
        fab.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                showPopWindow();
            }
        });
    }

    private void initEvent(){
    }
    private void initImagePicker(){
        // Configures the instance returned by getInstance, so these settings reach any later use
        // of it, with a limit of maxImgCount (9).
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    /**
     * Builds the popup once from _data; the null check means a later Event_AppInfo updates _data
     * but leaves the existing price list and popup.
     */
    private void initPopWindow(){
        if(popupWindow == null){
            priceArray = new ArrayList<>();
            for(Model_FX_App.PriceOutVipListBean o : _data.getPriceOutVipList()){
                // Labels read "<price>元/<desc>" and each item is given data "1"; a data value of
                // "0" is what marks an option as free in the click handlers.
                Object_SimpleFilter object_simpleFilter = new Object_SimpleFilter(o.getPrice() + "元/" + o.getPriceDesc(),0,o.getId());
                object_simpleFilter.setData("1");
                priceArray.add(object_simpleFilter);
            }

            // Preselects the first option so getPayData always finds a status-1 item when prices
            // exist.
            if(priceArray.size() > 0){
                priceArray.get(0).setStatus(1);
            }

            popupWindow = new FaxianAppInfoPopupWindow(mContext, priceArray, new AbstractOnClickAvoidForceListener() {
                @Override
                public void onClickAvoidForce(View v) {
                    // The WeChat and Alipay branches differ only in the type given to getPayData;
                    // a free choice opens showFreeDialog and leaves the popup open.
                    if(v.getId() == R.id.faxian_appinfo_wx_ll){
                        String fee = "";
                        for(Object_SimpleFilter os : priceArray){
                            if(os.getStatus() == 1){
                                fee = os.getData();
                                break;
                            }
                        }
                        if(TextUtils.equals(fee,"0")){
                            showFreeDialog();
                            return;
                        }

                        getPayData("wx");
                        popupWindow.dismiss();
                    }else if(v.getId() == R.id.faxian_appinfo_zfb_ll){
                        String fee = "";
                        for(Object_SimpleFilter os : priceArray){
                            if(os.getStatus() == 1){
                                fee = os.getData();
                                break;
                            }
                        }
                        if(TextUtils.equals(fee,"0")){
                            showFreeDialog();
                            return;
                        }

                        getPayData("zfb");
                        popupWindow.dismiss();
                    }else{
                        popupWindow.dismiss();
                    }
                }
            }, new OnFilterViewClickListener() {
                @Override
                public void onItemClick(View v, int parentPosition, int childPosition) {
                    // Clears status on childPosition and sets it on parentPosition, then redraws;
                    // FaxianAppInfoPopupWindow decides what the two positions mean.
                    priceArray.get(childPosition).setStatus(0);
                    priceArray.get(parentPosition).setStatus(1);
                    popupWindow.dataChanged();
                    if(TextUtils.equals(priceArray.get(parentPosition).getData(),"0")){
                        showFreeDialog();
                    }
                }
            });
        }
    }

    /**
     * The views must be found before initWebView, which uses webView and mProgressBar. initTitle
     * runs first, while mainUrl is still null.
     */
    private void initView(){
        initTitle();

        webView = (WebView) findViewById(R.id.system_webview);
        rootLl = (LinearLayout) findViewById(R.id.system_all);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        initWebView();
        initDownLoadDialog();
        initImagePicker();
        initFab();
    }

    /**
     * One fixed path: each recording overwrites the previous file, and onVoiceFinishEvent always
     * reads from here.
     */
    private static final String AUDIO_FILE_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/recorded_audio.wav";

    /**
     * Answers the multi-Uri callback for request FILECHOOSER_RESULTCODE only. Each path calls
     * onReceiveValue once and clears the field, since the WebView waits for that one answer before
     * it can open another chooser.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILECHOOSER_RESULTCODE
                || uploadFiles == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                // RESULT_OK with no intent means a camera app wrote to imageUri through
                // EXTRA_OUTPUT.
                results = new Uri[]{imageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When both clip data and a single data string come back, the single Uri replaces
                // the clip list.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        if(results !=null){
            uploadFiles.onReceiveValue(results);
            uploadFiles = null;
        }else{
            Uri []cameraResult=new Uri[1]; //调用系统相机拍的照片
            cameraResult[0]= imageUri;
            uploadFiles.onReceiveValue(cameraResult);
            uploadFiles = null;
        }
    }

    /**
     * Prepares a camera file and starts a chooser that offers a content picker plus every camera
     * app; the outcome arrives as FILECHOOSER_RESULTCODE.
     */
    private void openFileChooseProcess() {

        File imageStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        // The name comes from the current time in milliseconds, so each call gets a new file such
        // as IMG_1700000000000.jpg.
        File file = new File(imageStorageDir + File.separator + "IMG_"+ String.valueOf(System.currentTimeMillis())+".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(NormalWebView_Activity.this, "cn.com.obretec.xiaobilin.FileProvider", file);
        } else {
            imageUri =  Uri.fromFile(file);
        }

        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // One explicit intent per camera app, each with EXTRA_OUTPUT and a write grant so that app
        // can write to the content URI.
        for(ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent cameraIntent = new Intent(captureIntent);
            cameraIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            cameraIntent.setPackage(packageName);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraIntents.add(cameraIntent);

        }
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("image/*");

        Intent chooserIntent = Intent.createChooser(pickIntent, getString(R.string.qxzpzhxc));

        // The camera intents join the chooser as extra initial entries beside the image picker.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

        NormalWebView_Activity.this.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    /**
     * Confirming calls getPayData("free"), which posts Event_AppInfo_WeixinPayWithInfo instead of
     * paying, and closes the popup; the dialog can't be dismissed by back.
     */
    private void showFreeDialog(){
        new AlertDialog.Builder(thisActivity).setTitle(R.string.wxtx)
                .setMessage(getString(R.string.cyymftyjhzyyc))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.qd, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getPayData("free");
                        popupWindow.dismiss();
                    }

                })
                .setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showPopWindow(){
        if(popupWindow != null){
            popupWindow.showAtLocation(rootLl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * NAME fills both the description and the name; when SHARE_URL was empty, share_url is filled
     * at click time.
     */
    private void showShare(){
        String desc = getIntent().getStringExtra("NAME");
        String headUrl = getIntent().getStringExtra("SHARE_IMG");
        String name = getIntent().getStringExtra("NAME");

        // initTitle ran before initData set mainUrl, so this repeats the fallback once mainUrl has
        // a value.
        if(TextUtils.isEmpty(share_url)){
            share_url = mainUrl;
        }
        if(TextUtils.isEmpty(share_url)){
            Toast.makeText(mContext, getString(R.string.nodata), Toast.LENGTH_SHORT).show();
            return;
        }
        LogUtils.d(share_url + "/" + desc + "/" + headUrl + "/" + name);
        ShareServiceImpl.getInstance().share(thisActivity,share_url,desc,headUrl,name,name,null);
    }

    /**
     * Fades the bar out over 1500 ms while filling it from progress to 100. Starting at 80, the
     * halfway fraction 0.5 gives 80 + 20 × 0.5 = 90. At the end the bar is reset to 0, hidden, and
     * isAnimStart is cleared.
     */
    private void startDismissAnimation(final int progress) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1.0f, 0.0f);
        anim.setDuration(1500);  // 动画时长
        anim.setInterpolator(new DecelerateInterpolator());     // 减速
        // 关键, 添加动画进度监听器
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();      // 0.0f ~ 1.0f
                int offset = 100 - progress;
                mProgressBar.setProgress((int) (progress + offset * fraction));
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.GONE);
                isAnimStart = false;
            }
        });
        anim.start();
    }

    /**
     * A 300 ms tween from currentProgress to newProgress, for example 30 to 60, instead of a jump.
     */
    private void startProgressAnimation(int newProgress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", currentProgress, newProgress);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        ImageView backBtn = (ImageView) findViewById(R.id.title_label_leftview);
        backBtn.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                finish();
            }
        });

        TextView textView = (TextView) findViewById(R.id.title_label_centerview);
        textView.setText(getIntent().getStringExtra("NAME"));

        TextView shareTv = (TextView) findViewById(R.id.title_label_rightview);
        shareTv.setVisibility(View.INVISIBLE);
        shareTv.setOnClickListener(new AbstractOnClickAvoidForceListener() {
            @Override
            public void onClickAvoidForce(View v) {
                showShare();
            }
        });

        // The share button shows only when SHARE is "1"; otherwise it stays invisible but keeps
        // its click listener.
        String isShare = getIntent().getStringExtra("SHARE");
        if(!TextUtils.isEmpty(isShare) && TextUtils.equals(isShare,"1")){
            shareTv.setText(R.string.fx);
            shareTv.setVisibility(View.VISIBLE);

            share_url = getIntent().getStringExtra("SHARE_URL");
            if(TextUtils.isEmpty(share_url)){
                share_url = mainUrl;
            }
        }
    }

    public void initWebView(){
        // false clears only the in-memory cache and keeps disk cache files.
        webView.clearCache(false);

        WebSettings settings = webView.getSettings();

        settings.setUseWideViewPort(true);

        settings.setSupportZoom(true);

        settings.setAllowFileAccess(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        settings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE)
                .getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setSavePassword(false);

        // Pages call the bridge as window.creativeJSCallbackForOther.<method>(…), with this same
        // name.
        webView.addJavascriptInterface(creativeJSCallbackForOther, "creativeJSCallbackForOther");

        final int sdkVersion = Build.VERSION.SDK_INT;
        // 清除WebView的JS接口
        if(sdkVersion >= Build.VERSION_CODES.HONEYCOMB && sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR1 ){
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");// 4.2.1版本以下，系统有三个JS接口！
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new page restores visibility and full alpha, which the previous fade-out left
                // at GONE and 0.
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setAlpha(1.0f);

                if (otherdatas != null && otherdatas.size() > 0
                        ) {
                    for (Object_YunList object_yunList : otherdatas
                            ) {
                        if (url.contains(object_yunList.getAppAddress())) {
                            break;
                        }
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // "twlive:" links go to an outside app when the package named in the check is
                // installed; otherwise a toast appears and a download page opens.
                if (url.startsWith("twlive:")) {
                    // 检测手机是否安装了直播应用
                    if (ApkUtils.isAvailable(thisActivity, "com.zalbera.live")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }else {
                        Toast.makeText(thisActivity, R.string.sjzmyazcrj, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("http://sc.school.example/liveplatform/downSoft/getAppURL?param=download");
                        intent.setData(uri);
                        startActivity(intent);
                    }

                } else {
                    // The host of the URL extra is compared case-insensitively with the link's
                    // host. A match loads inside this WebView with the bridge; any other host, or
                    // a link with no host, goes to an outside app.
                    String firstHost = Uri.parse(getIntent().getStringExtra("URL")).getHost();
                    if (firstHost != null && firstHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                        view.loadUrl(url);
                    } else {
                        // An outside page is not loaded here with the bridge; it opens in the browser.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            // An exception here, such as no app able to open the link, is only
                            // printed, and the current page stays.
                            e.printStackTrace();
                        }
                    }
                }
                // Always true, so the WebView never navigates on its own; in-app loads happen only
                // through view.loadUrl above.
                return true;
            }


        });


        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String fileUrl, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                LogUtils.d(fileUrl);
                // Asks before downloading; cancel only shows a toast.
                AlertDialog.Builder builder = new AlertDialog.Builder(NormalWebView_Activity.this);
                builder.setTitle(R.string.sfxz)
                        .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                // Fetched with OkGo's FileCallback. onBefore shows the network
                                // dialog and onAfter hides it, whether the download succeeds or
                                // fails.
                                OkGo.<File>get(fileUrl).tag(thisActivity).execute(new FileCallback() {

                                    @Override
                                    public void onBefore(BaseRequest request) {
                                        super.onBefore(request);
                                        initNetWorkDialog();
                                        showNetWorkDialog();
                                    }

                                    @Override
                                    public void onAfter(@Nullable File file, @Nullable Exception e) {
                                        super.onAfter(file, e);
                                        hideNetWorkDialog();
                                    }

                                    @Override
                                    public void onSuccess(final File file, Call call, Response response) {
                                        // Opens the downloaded file the same way openLocalFile
                                        // does, with a FileProvider URI from API 24, but without
                                        // the mainDir check.
                                        Intent openLocalFileIntent = new Intent();
                                        openLocalFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        openLocalFileIntent.setAction(Intent.ACTION_VIEW);

                                        String type = FileUtil.getMIMEType(file);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            Uri uri = FileProvider.getUriForFile(NormalWebView_Activity.this, "cn.com.obretec.xiaobilin.FileProvider", file);
                                            openLocalFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            openLocalFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            openLocalFileIntent.setDataAndType(uri,type);
                                        } else {
                                            Uri uri = Uri.fromFile(file);
                                            openLocalFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            openLocalFileIntent.setDataAndType(uri, type);
                                        }

                                        thisActivity.startActivity(openLocalFileIntent);
                                    }
                                });
                            }
                        }).setNegativeButton(R.string.qx, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(NormalWebView_Activity.this, getString(R.string.qx), Toast.LENGTH_SHORT).show();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                }).show();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Read before animating so startProgressAnimation starts from the value now shown.
                currentProgress = mProgressBar.getProgress();
                // Only the first call at 100 or more starts the fade. Later calls at 100 while it
                // runs take the else branch and tween toward 100.
                if (newProgress >= 100 && !isAnimStart) {
                    // 防止调用多次动画
                    isAnimStart = true;
                    mProgressBar.setProgress(newProgress);
                    // 开启属性动画让进度条平滑消失
                    startDismissAnimation(mProgressBar.getProgress());
                } else {
                    // 开启属性动画更新进度条进度
                    startProgressAnimation(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView,ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means this activity will answer the callback;
                // openFileChooseProcess starts the chooser whose result reaches
                // onActivityResultAboveL.
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String fileType, String capture) {
                // The single-Uri callback is answered in onActivityResult with the returned data
                // or, failing that, imageUri.
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window format and content view are set first, and the context fields are filled
        // next, because the init methods below use them.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_normalwebview);

        mContext = this;
        thisActivity = this;
        mLogin_object = UserInfoByTokenService.getUserInfo();



        String data = AppSharedPreferences.getInstance(NormalWebView_Activity.this).get(Constant.MAIDIANDATA);
        final Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Object_YunList>>() {
        }.getType();
        // Gson returns null for null or empty input, which replaces the empty list; onPageStarted
        // guards against that.
        otherdatas = gson.fromJson(data, type);

        initView();
        initEvent();
        initData();
        // super.onCreate runs only after the views are built and the first URL is loading.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the share SDK first, whichever branch follows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data); //分享

        if(REQUEST_RECORD_AUDIO == requestCode){
            if(RESULT_OK == resultCode){
                EventBus.getDefault().postSticky(new Event_VoiceFinish(AUDIO_FILE_PATH));
            }
        }else if(FILECHOOSER_RESULTCODE == requestCode){
            // A chooser result with no pending callback is ignored.
            if (null == uploadFile && uploadFiles==null) return;
            // null when cancelled or when no intent came back; the single-Uri callback then gets
            // imageUri.
            Uri result = data == null || resultCode != RESULT_OK ? null
                    : data.getData();

            if (uploadFiles!=null) onActivityResultAboveL(requestCode, resultCode, data);
            else if (uploadFile != null) {
                if(result != null){
                    uploadFile.onReceiveValue(result);
                }else{
                    uploadFile.onReceiveValue(imageUri);
                }
                uploadFile = null;
            }
        }else{
            //图片上传
            if(resultCode==RESULT_OK){
                switch (requestCode) {
                    case REQUEST_CODE_SELECT:
                        if(data == null){
                            return;
                        }

                        // Album picks return paths through Matisse; missing files get a toast and
                        // are skipped, so the page receives only the paths that exist.
                        List<String> images = Matisse.obtainPathResult(data);


                        if (images != null && !images.isEmpty()) {
                            for(String path :images){
                                ImageItem imageItem = new ImageItem();
                                imageItem.path = path;
                                if(new File(imageItem.path).exists()){
                                    selImageList.add(imageItem);
                                }else{
                                    Toast.makeText(mContext, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Encoding runs on an io thread and the JSON is delivered on the main
                            // thread, where the WebView may be called.
                            Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                                    List<String> images = new ArrayList<String>();
                                    for(ImageItem imageItem :selImageList){
                                        String imagePath = imageItem.path;
                                        ImageUtils.saveBefore(imagePath);
                                        imagePath = ImageUtils.tmpPath(imagePath);
                                        byte[] data = FileUtil.getBytesFromFile(new File(imagePath));
                                        String base64Image = MBase64.encode(data);

                                        File tempFile = new File(imagePath);
                                        tempFile.exists();

                                        images.add(base64Image);
                                    }
                                    // A JSON array with one base64 string per photo; two photos
                                    // give ["…","…"].
                                    e.onNext(new Gson().toJson(images));

                                    e.onComplete();
                                }
                            }).subscribeOn(Schedulers.io())//
                                    .observeOn(AndroidSchedulers.mainThread())//
                                    .subscribe(new Observer<String>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            showNetWorkDialog();
                                        }

                                        @Override
                                        public void onNext(String s) {
                                            // The JSON is placed inside single quotes as
                                            // xblSelectFinish's first argument, with 'image' as
                                            // its type.
                                            webView.loadUrl("javascript:xblSelectFinish('"+ s + "','image')");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Toast.makeText(mContext, getString(R.string.sjyc), Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onComplete() {
                                            hideNetWorkDialog();
                                        }
                                    });
                        }
                        break;
                    case VIDEO:
                        if(data == null){
                            return;
                        }

                        // The file path is read from the first row of the returned content URI;
                        // with no row or an empty path, nothing is sent to the page.
                        Uri videoUri = data.getData();
                        String path = null;
                        ContentResolver cr = getContentResolver();
                        String[] proj = { MediaStore.Images.Media.DATA };
                        Cursor cursor = cr.query(videoUri, proj, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            path = cursor.getString(0);
                        }
                        if(!TextUtils.isEmpty(path)){
                            String base64Video = "";
                            try {
                                byte[] data2 = FileUtil.getBytesFromFile(new File(path));
                                base64Video = MBase64.encode(data2);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                            // An IOException leaves base64Video empty, and the page still gets
                            // xblSelectFinish with '' and 'video'.
                            webView.loadUrl("javascript:xblSelectFinish('"+ base64Video + "','video')");
                        }
                        break;
                }
            }
        }
    }

    /**
     * Sticky, so app data posted before this activity subscribed still arrives; it sets _data and
     * builds the popup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onAppInfoDataEvent(Event_AppInfo event_appInfo){
        _data = event_appInfo.getData();
        initPopWindow();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back on key down goes through WebView history first and closes the activity only at the
        // first page; returning true stops the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() != KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }else {
                        finish();
                    }
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onScanCheckedEvent(EventScanChecked event){
        LogUtils.w("javascript:xblSelectFinish('"+ event.getBase64Image() + "')");
        // Sticky events delivered on the main thread; the scanned image is passed to
        // xblSelectFinish with no type argument.
        webView.loadUrl("javascript:xblSelectFinish('"+ event.getBase64Image() + "')");
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onScanCompledEvent(EventScanCompleted event){
        LogUtils.w("javascript:xblScanFinish('"+ event.getJson() + "')");
        // The scan result JSON is passed to xblScanFinish inside single quotes.
        webView.loadUrl("javascript:xblScanFinish('"+ event.getJson() + "')");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowProgresEvents(ShowProgresEvent e){
        // isInit 0 resets and shows the dialog, and any other value updates it; 100 or more closes
        // it.
        if(e.getIsInit() == 0){
            pdDialog.setProgress(0);
            pdDialog.show();
        }else{
            int progress = e.getDownload_progress();
            pdDialog.setProgress(progress);
            if(progress >= 100){
                pdDialog.cancel();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onSignatureFinishEvent(Event_Signature_Sign e){
        LogUtils.w("javascript:xblFinishSign('"+ homeworkid + "')");
        // Reports the id stored by openSignatureView; before any openSignatureView call it sends
        // the text null.
        webView.loadUrl("javascript:xblFinishSign('"+ homeworkid + "')");
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onVoiceFinishEvent(Event_VoiceFinish event){
        // Reads the recorded file and sends it as base64 with type 'audio'; an IOException sends
        // an empty string instead.
        String path = event.getData();
        File file = new File(path);
        String audioBase64 = "";
        try {
            byte[] data = FileUtil.getBytesFromFile(file);
            audioBase64 = MBase64.encode(data);
        } catch (IOException e) {
            e.printStackTrace();
        }

        webView.loadUrl("javascript:xblSelectFinish('"+ audioBase64 + "','audio')");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeixinPayEvent(Event_WeixinPay event){
        // With no return URL the activity finishes. Otherwise the status is appended: "pay?x=1"
        // becomes "pay?x=1&status=0", and "pay" becomes "pay?status=0". The field keeps the
        // appended URL.
        if(TextUtils.isEmpty(wxPayBackUrl)){
            thisActivity.finish();
        }else{
            String status = event.getData();
            if(wxPayBackUrl.contains("?")){
                wxPayBackUrl += "&status=" + status;
            }else{
                wxPayBackUrl += "?status=" + status;
            }
            webView.loadUrl(wxPayBackUrl);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZhiFuBaoPaybackEvent(ZhiFuBaoPayBackEvent event){
        // Same handling as the WeChat event, using zfbPayBackUrl and the status text carried by
        // the event.
        if(TextUtils.isEmpty(zfbPayBackUrl)){
            thisActivity.finish();
        }else{
            String status = event.getPayInfo();
            if(zfbPayBackUrl.contains("?")){
                zfbPayBackUrl += "&status=" + status;
            }else{
                zfbPayBackUrl += "?status=" + status;
            }
            webView.loadUrl(zfbPayBackUrl);
        }
    }

    /**
     * PayTask.pay blocks until the payment screen returns, so it runs on a new thread. Status 9000
     * posts "1", 8000 posts "2", and anything else "3"; EventBus delivers them on the main thread
     * through ThreadMode.MAIN.
     */
    public void zhifu(final String payInfo){
        LogUtils.i("zhifu payInfo:" + payInfo);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(NormalWebView_Activity.this);
                String result = alipay.pay(payInfo,true);
                LogUtils.i("zhifu result:" + result.toString(),false);
                PayResult payResult = new PayResult(result.toString());
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    EventBus.getDefault().post(new ZhiFuBaoPayBackEvent("1"));
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    EventBus.getDefault().post(new ZhiFuBaoPayBackEvent("2"));
                }else{
                    EventBus.getDefault().post(new ZhiFuBaoPayBackEvent("3"));
                }
                EventBus.getDefault().post(new ZhiFuBaoPayBackEvent(payInfo));
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Event for download progress, posted by the xblOpenFile listener and read by
     * onShowProgresEvents; it exists only inside this activity.
     */
    private class ShowProgresEvent{
        int download_progress = 0;
        int isInit = 0;//0 Init 1 update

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
