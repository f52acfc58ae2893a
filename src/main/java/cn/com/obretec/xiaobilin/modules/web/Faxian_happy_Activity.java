/*
 * Hosts a web page in a WebView and bridges it to native file upload and attachment download.
 * initView builds the start URL from the logged-in user, sets up the WebView with the
 * creativeJSCallback bridge and posts the load through myHandler. It also fetches a list of app
 * addresses; together with the start URL's host, that list decides which pages stay in the
 * WebView. The page picks an upload source through the bridge, results return in onActivityResult
 * and go to the shared file-select manager, and the upload result is handed back to a named
 * JavaScript function. Attachment opens go through the download manager, whose success callback
 * opens the finished file.
 */
package cn.com.obretec.xiaobilin.modules.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.base.UserInfoByTokenService;
import cn.com.obretec.xiaobilin.callBacks.AbstractDialogCallback;
import cn.com.obretec.xiaobilin.models.GetUserInfoByTokenRsp;
import cn.com.obretec.xiaobilin.models.Object_YunList;
import cn.com.obretec.xiaobilin.models.StudentBaseInfo;
import cn.com.obretec.xiaobilin.modules.happywork.BaseActivity;
import cn.com.obretec.xiaobilin.modules.happywork.CreativeJSCallback;
import cn.com.obretec.xiaobilin.modules.happywork.FileIntentUtil;
import cn.com.obretec.xiaobilin.modules.happywork.FileLimitInfo;
import cn.com.obretec.xiaobilin.modules.happywork.FileSelectFactory;
import cn.com.obretec.xiaobilin.modules.happywork.IUiListener;
import cn.com.obretec.xiaobilin.modules.happywork.IUploadFileSuccessListner;
import cn.com.obretec.xiaobilin.modules.happywork.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.modules.happywork.RecorderDialog;
import cn.com.obretec.xiaobilin.modules.happywork.SelectFileActivity;
import cn.com.obretec.xiaobilin.modules.happywork.UploadInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.DownloadManagerFactory;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IDownloadCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IRemoveDownloadCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadMatchInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.Priority;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.blankj.utilcode.util.LogUtils;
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
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class Faxian_happy_Activity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    public final String TAG = Faxian_happy_Activity.class.getSimpleName();

    private RecorderDialog dialog;

    private WebView webView;

    private GetUserInfoByTokenRsp mLogin_object;

    private File currentPhotoFile;

    public static final int RECORD_AUDIO_VIDEO = 10001;

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to choose between the
     * video, camera and system-file branches.
     */
    private static final int VIDEO = 1002;

    private static final int CAMERA = 1001;

    private static final int SYSTEMFILE = 1003;

    /**
     * Message codes for myHandler. LOAD_URL carries the URL string in Message.obj; the other two
     * carry no data.
     */
    private static final int LOAD_URL = 10;

    private static final int SHOW_PROGRESS = 12;

    private static final int DISSMIS_PROGRESS = 13;

    /**
     * Start page URL with the userId and interfaceUrl query appended in initView; onPageStarted
     * compares its host with each navigated page.
     */
    private String firstUrl = "";

    /**
     * App entries from getOtherData whose addresses may load inside the WebView. It is created in
     * initView after the first load is posted and before that load runs.
     */
    private ArrayList<Object_YunList> otherdatas;

    /**
     * Id of the download most recently started by startDownload; -1 until one starts.
     * onDownloadSuccess opens a file only for this id.
     */
    private int mDownloadId = -1;

    /**
     * Registered with the download manager in initView and removed in onDestroy. Apart from
     * logging, only a successful download does anything.
     */
    IDownloadCallable iDownloadCallable = new IDownloadCallable() {

        @Override
        public void onDownloadStatusChanged(int taskId, DownloadStatus downloadStatus) {
        }

        @Override
        public void onTotalLengthReceived(int taskId, long total) {
        }

        @Override
        public void onCurrentSizeChanged(int taskId, double downloadpercent, long speed) {
            LogUtils.i(TAG, "【onCurrentSizeChanged】 downloadId = " + taskId + ", downloadpercent = " + downloadpercent + ", speed = " + speed, false);
        }

        @Override
        public void onDownloadSuccess(int downloadId) {
            LogUtils.i(TAG, "【onDownloadSuccess】 downloadId = " + downloadId, false);
            // Downloads continued through resumeItem in open() do not update mDownloadId, so their
            // completion opens a file only when the id equals the last one started.
            if (downloadId == mDownloadId) {
                DownloadInfo downloadInfo = DownloadManagerFactory.getDownloadManager().findDownloadInfo(downloadId);
                if (downloadInfo != null) {
                    FileIntentUtil.openFile(Faxian_happy_Activity.this, new File(downloadInfo.getFilePath()));
                }
            }
        }

        @Override
        public void onDownloadError(int taskId, int errorCode, String message) {
            LogUtils.i(TAG, "【onDownloadError】 downloadId = " + taskId + ", errorMsg = " + message, false);
        }

        @Override
        public void onDownloadInfoAdd(int downloadId) {
            LogUtils.i(TAG, "【onDownloadInfoAdd】 downloadId = " + downloadId, false);
        }

        @Override
        public void onDownloadInfoRemove(int taskId) {
        }
    };

    /**
     * Keeps navigation inside the WebView only for allowed pages: shouldOverrideUrlLoading loads
     * every link in place, so each navigation reaches this check in onPageStarted.
     */
    private final WebViewClient mViewCallback = new WebViewClient() {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            LogUtils.i(TAG, "WebViewClient onPageStarted", false);
            super.onPageStarted(webView, url, bitmap);
            boolean foundurl = false;
            // A URL is allowed if it contains any fetched app address. Until getOtherData succeeds
            // the list is empty, so only pages on the start URL's host stay in the WebView.
            for(Object_YunList ob : otherdatas){
                if (url.contains(ob.getAppAddress())){
                    foundurl = true;
                    break;
                }
            }
            String firstHost = Uri.parse(firstUrl).getHost();
            // The host comparison ignores case. If the start URL has no host, only list matches
            // can keep a page here.
            if (!foundurl && (firstHost == null || !firstHost.equalsIgnoreCase(Uri.parse(url).getHost()))) {
                // An outside page is not loaded here with the bridge; it opens in the browser.
                webView.stopLoading();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }
    };

    /**
     * Handler created on the thread that builds the activity, so every message, including LOAD_URL
     * posted from bridge or upload callbacks, touches the WebView on that thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case LOAD_URL:
                    String url = (String) message.obj;
                    // Page URLs re-run initWebView, which clears history and cache first. A
                    // javascript: URL runs in the current page, so its history and state are kept.
                    if (!url.startsWith("javascript:")) {
                        initWebView();
                    }
                    webView.loadUrl(url);
                    break;
                case SHOW_PROGRESS:
                    showProgress("正在上传文件，请稍候");
                    break;
                case DISSMIS_PROGRESS:
                    dismissProgress();
                    break;
            }
        }
    };


    /**
     * Object exposed to the page as creativeJSCallback by initWebView. Page scripts call these
     * methods, which is why results go back through loadUrlFromOtherThread instead of calling the
     * WebView directly.
     */
    private final CreativeJSCallback creativeJSCallback = new CreativeJSCallback() {

        @Override
        @JavascriptInterface
        public void xbl_goback() {
            showExitDialog();
        }
        @Override
        @JavascriptInterface
        public void uploadCreativeAttachmentFile(final String functionName, String fileLimitJson, String btnType, String url) {
            LogUtils.i(TAG, "CreativeJSCallback uploadCreativeAttachmentFile", false);
            LogUtils.i(TAG,"functionName:"+functionName+" fileLimitJson :"+fileLimitJson+"btnType:"+btnType+"url:"+url,true);
            // The upload URL and optional file limit are stored in the shared file-select manager
            // before any picker starts, so the later upload sees them. A limit JSON that fails to
            // parse is logged and leaves the previous limit in place.
            FileSelectFactory.getFileSelectManager().setUploadUrl(url);
            if (fileLimitJson != null) {
                try {
                    FileLimitInfo fileLimitInfo = FastJsonUtil.fromJson(fileLimitJson, FileLimitInfo.class);
                    FileSelectFactory.getFileSelectManager().setFileLimit(fileLimitInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //1表示从个人文件选择,2表示通过相机拍照上传,3表示通过系统录音上传,4表示通过系统摄像机录制上传
            //5表示用系统自带文件管理浏览文件上传
            if ("1".equals(btnType)) {
                Intent intent = new Intent();
                intent.setClass(Faxian_happy_Activity.this, SelectFileActivity.class);
                startActivity(intent);
            } else if ("2".equals(btnType)) {
                takePhoto();
            } else if ("3".equals(btnType)) {
                uploadRecord(Faxian_happy_Activity.this);
            } else if ("4".equals(btnType)) {
                takeVideo();
            } else if("5".equals(btnType)){
                //文件管理系统上传
                selectSystemFile();
            }
            // The listener is added on each bridge call, after the picker has been started. Its
            // callback hands the result back to the page on the handler thread.
            FileSelectFactory.getFileSelectManager().adduploadSuccessListener(new IUploadFileSuccessListner() {
                @Override
                public void onSuccess(List<UploadInfo> result) {
                    if (result != null) {
                        LogUtils.i(TAG, "webview upload file success: " + result.size() + " ===" + result, true);
                        String resultJson = FastJsonUtil.toJson(result);
                        // functionName becomes the callee of a javascript: URL, for example "onUp"
                        // with a one-item result gives javascript:onUp([{...}]), and the page
                        // receives the upload list as a JSON array.
                        final String format = String.format("javascript:" + functionName + "(%s)", resultJson);
                        loadUrlFromOtherThread(format);
                    }
                }

                @Override
                public void onUploadFailed(String error) {
                    LogUtils.i(TAG, "webview onUploadFailed", true);
                }
            });
        }

        @Override
        @JavascriptInterface
        public void openCreativeAttachmentFile(String fileName, String url) {
            LogUtils.i(TAG, "CreativeJSCallback openCreativeAttachmentFile fileId:"+fileName+"-url:"+url, false);
            open(fileName,url);
        }
    };

    /**
     * On API 23 and up this asks for any missing permission in the list. With the annotation,
     * EasyPermissions calls this method again once all of them are granted for RECORD_AUDIO_VIDEO.
     * On older versions nothing is requested.
     */
    @AfterPermissionGranted(value = RECORD_AUDIO_VIDEO)
    private void checkPerm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.UPDATE_DEVICE_STATS};
            if (!EasyPermissions.hasPermissions(this, perms)) {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this,
                        "需要读写本地权限",
                        RECORD_AUDIO_VIDEO, perms);
            }
        }
    }

    private void getOtherData(){
        // Asks the server for the app list of the user's current org, with the org id and user id
        // in the query. OkGo caches the response under a fixed cache key.
        GetRequest req = OkGo.get(String.format("https://school-app.example/commonM/CommonApp_getAppFunc.do?model=educloud&namespace=%s&userId=%s",
                UserInfoByTokenService.getCurrentOrgId(mLogin_object),
                mLogin_object.getUserId())).tag(this).cacheKey("CommonApp_getAppFunc").cacheMode(CacheMode.DEFAULT);
        req.execute(new AbstractDialogCallback<JsonArray>(Faxian_happy_Activity.this,JsonArray.class) {
            @Override
            public void onSuccess(JsonArray apps, Call call, Response response) {
                // A recorder dialog opened by uploadRecord is dismissed when this response
                // arrives.
                if(dialog!=null){
                    dialog.dismiss();
                }
                // The list is replaced only when the server returns a non-empty array. A null or
                // empty reply keeps the previous entries, so the page allow-list never shrinks to
                // nothing that way.
                if(apps!=null&&apps.size()>0){
                    Object_YunList ob = null;
                    otherdatas.clear();
                    for(JsonElement je:apps){
                        ob = new Gson().fromJson(je, Object_YunList.class);
                        otherdatas.add(ob);
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
    }

    private void showExitDialog() {
        finish();
    }

    /**
     * The returned id is kept in mDownloadId so that only this download is opened automatically
     * when it completes.
     */
    private void startDownload(String downloadSourceUrl, String savePath, String fileName) {
        //根据本地URL构造下载信息参数
        LogUtils.i(TAG, "【下载】 localPath = " + savePath, false);
        mDownloadId = DownloadManagerFactory.getDownloadManager()
                .download(downloadSourceUrl,
                        savePath,
                        fileName,
                        String.valueOf(5), Priority.high, "PushResource");
    }
    /**
     * Set by onPause, for example when the camera or a picker from this screen is opened. The
     * first back press after that is consumed without going back or finishing.
     */
    boolean ignoreNextBack = false;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled on every non-UP event, so held-key repeats also step back through
        // history. The UP event falls through to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            if (ignoreNextBack) {
                ignoreNextBack = false;
                return true;
            }
            // With WebView history, back steps back in the page. Without it the activity finishes
            // through showExitDialog.
            if (null != webView && webView.canGoBack()) {
                webView.goBack();
            } else {
                showExitDialog();
            }

            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The left title image finishes the activity, the centre view shows the given title and the
     * right view is hidden.
     */
    protected void initTitle(String title) {
        ((ImageView) findViewById(R.id.title_label_leftview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_label_centerview)).setText(title);
        ((TextView) findViewById(R.id.title_label_rightview)).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_faxian_happy);
        // The logged-in user is read here and used for the start URL and later by getOtherData, so
        // it must be available before this screen opens.
        mLogin_object = UserInfoByTokenService.getUserInfo();
        firstUrl = getIntent().getStringExtra("URL");
        String userId = mLogin_object.getUserId();
        // For a parent account with a current student, the student's id is sent instead of the
        // parent's. Without a current student the parent's own id stays.
        if (UserInfoByTokenService.currentUserIsParent(mLogin_object)) {
            StudentBaseInfo si = UserInfoByTokenService.getCurrentStudent(mLogin_object);
            if (si != null) {
                userId = si.getStudentId();
            }
        }
        firstUrl = firstUrl + "?userId=" + userId + "&interfaceUrl=https://school-app.example/";
        webView = (WebView) findViewById(R.id.system_webview);
        initWebView();
        // Posting the load makes it run after initView returns. otherdatas is therefore already
        // created when onPageStarted iterates it.
        loadUrlFromOtherThread(firstUrl);

        otherdatas = new ArrayList<>();
        getOtherData();
        // Registered here and unregistered in onDestroy, so download callbacks reach this activity
        // only while it exists.
        DownloadManagerFactory.getDownloadManager().addDownloadCallable(iDownloadCallable);
        checkPerm();
    }

    /**
     * Runs before the first load and before every later page load from myHandler. Each run clears
     * history and cache and re-attaches the client and bridge.
     */
    public void initWebView() {
        webView.clearHistory();
        webView.clearCache(true);
        webView.requestFocus();
        webView.setWebViewClient(mViewCallback);
        webView.addJavascriptInterface(creativeJSCallback,"creativeJSCallback");
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        //关闭webview中缓存
        webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
        webSetting.setAllowFileAccess(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAppCacheEnabled(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setSavePassword(false);
        // On API 11 to 16 the platform injects these named objects into pages, and they are
        // removed there. Failures are only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    /**
     * Page loads and JavaScript callbacks from any thread go through myHandler, which makes the
     * WebView call on its own thread.
     */
    public void loadUrlFromOtherThread(String url) {
        Message message = new Message();
        message.what = LOAD_URL;
        message.obj = url;
        myHandler.sendMessage(message);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("static-access")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress dialog is shown for every result, including cancels. Each branch below then
        // hides it directly or in an upload's uploadFinish.
        Message message = new Message();
        message.what = SHOW_PROGRESS;
        myHandler.sendMessage(message);
        // Video capture returns a content Uri. The file path is read from the media DATA column of
        // its first row.
        if (VIDEO == requestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    Cursor cursor = getContentResolver().query(uri,
                            new String[]{MediaStore.Video.VideoColumns.DATA},
                            null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String path = cursor.getString(0);
                        File file = new File(path);
                        List<File> fileArray = FileSelectFactory.getFileSelectManager().getSelectFile();
                        // The captured file is appended to the manager's current selection list,
                        // which is then uploaded as a whole.
                        fileArray.add(file);
                        if (fileArray != null && !fileArray.isEmpty()) {
                            FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                                @Override
                                public void uploadFinish() {
                                    Message message = new Message();
                                    message.what = DISSMIS_PROGRESS;
                                    myHandler.sendMessage(message);
                                }
                            });
                        } else {
                            Message message1 = new Message();
                            message1.what = DISSMIS_PROGRESS;
                            myHandler.sendMessage(message1);
                            SingletonFactory.getInstance(ToastManager.class).showMessage(getResources().getString(R.string.select_no_file));
                        }
                    } else {
                        Message message1 = new Message();
                        message1.what = DISSMIS_PROGRESS;
                        myHandler.sendMessage(message1);
                    }
                } else {
                    Message message1 = new Message();
                    message1.what = DISSMIS_PROGRESS;
                    myHandler.sendMessage(message1);
                }
            } else {
                Message message1 = new Message();
                message1.what = DISSMIS_PROGRESS;
                myHandler.sendMessage(message1);
            }
        } else if (CAMERA == requestCode && resultCode == Activity.RESULT_OK) {
            // takePhoto asked the camera to write into currentPhotoFile. If no file is there, such
            // as after the camera failed to save, the progress is hidden and nothing is uploaded.
            if (!currentPhotoFile.exists()) {
                    Message message1 = new Message();
                    message1.what = DISSMIS_PROGRESS;
                    myHandler.sendMessage(message1);
                return;
            }
            Bitmap bitmap = null;
            // Only the image bounds are read first. The longer side is scaled down to at most 1200
            // and the aspect ratio is kept.
            float[] bitmapSize = BitmapUtil.getBitmapSize(currentPhotoFile.getAbsolutePath());
            int width = (int) bitmapSize[0];
            int height = (int) bitmapSize[1];

            if (!StringUtil.isNull("1200") && Integer.valueOf("1200") > 0) {
                int maxSize = Integer.valueOf("1200");
                float newSize = maxSize;
                // For 4000x3000, width becomes 1200 and height 1200/4000*3000 = 900; for 3000x4000
                // the result is 900x1200. A square image or one with its longer side at most 1200
                // keeps its size.
                if (bitmapSize[0] > bitmapSize[1] && bitmapSize[0] > newSize) {
                    width = (int) newSize;
                    height = (int) (width / bitmapSize[0] * bitmapSize[1]);
                } else if (bitmapSize[1] > bitmapSize[0] && bitmapSize[1] > newSize) {
                    height = (int) newSize;
                    width = (int) (height / bitmapSize[1] * bitmapSize[0]);
                }
                bitmap = BitmapUtil.decodeBitmapOption(currentPhotoFile.getPath(), width, height);
            }
            // The scaled photo is re-encoded as a JPEG at quality 50 into a new time-stamped file.
            // This file, not the camera original, is selected for upload.
            String uploadTempFileName = InternalStorageFileDirectory.upload_image.getValue() + System.currentTimeMillis() + ".jpg";
            File newFile = new File(uploadTempFileName);
            if (bitmap != null) {

                try {
                    FileOutputStream out = new FileOutputStream(uploadTempFileName);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The bitmap is recycled whether or not writing succeeded, to free its pixel
                    // memory.
                    bitmap.recycle();
                }
            }
            FileSelectFactory.getFileSelectManager().selectFile(newFile);
            List<File> fileArray = FileSelectFactory.getFileSelectManager().getSelectFile();
            if (fileArray != null && !fileArray.isEmpty()) {
                FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                    @Override
                    public void uploadFinish() {
                        Message message = new Message();
                        message.what = DISSMIS_PROGRESS;
                        myHandler.sendMessage(message);
                    }
                });
            } else {
                Message message1 = new Message();
                message1.what = DISSMIS_PROGRESS;
                myHandler.sendMessage(message1);
            }
        }else if (data != null && data.getData() != null && data.getData().getPath() != null && SYSTEMFILE == requestCode && resultCode == Activity.RESULT_OK) {
            Uri uri =  data.getData();

            String selectfilePath = data.getData().getPath().toString();
            String scheme = data.getScheme().toString();
            // A content Uri is turned into a file path: through BaseActivity.getPath above API 19,
            // or through the media DATA column at 19 and below. Other schemes keep the Uri's own
            // path.
            if (scheme.compareTo("content")==0) {
                if (android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT) {
                    selectfilePath = BaseActivity.getPath(this, uri);
                } else {
                    Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                    if (cursor.moveToFirst()) {
                        selectfilePath = cursor.getString(0);
                    }
                }
            }
            LogUtils.i(TAG,"filePath:"+selectfilePath,false);
            //对格式有不同限制
            String houzhui = selectfilePath.substring(selectfilePath.lastIndexOf(".")+1, selectfilePath.length());
            LogUtils.i(TAG,"houzhui:"+houzhui,false);
            if("doc".equals(houzhui)||"docx".equals(houzhui)||"xls".equals(houzhui)||"xlsx".equals(houzhui)||"ppt".equals(houzhui)||"pptx".equals(houzhui)||"mp4".equals(houzhui)) {
                File file = new File(selectfilePath);
                FileSelectFactory.getFileSelectManager().selectFile(file);
                List<File> fileArray = FileSelectFactory.getFileSelectManager().getSelectFile();
                // If the selection is empty here, no upload starts and no dismiss message is
                // posted from this branch.
                if (fileArray != null && !fileArray.isEmpty()) {
                    FileSelectFactory.getFileSelectManager().uploadFile(new IUiListener() {
                        @Override
                        public void uploadFinish() {
                            Message message = new Message();
                            message.what = DISSMIS_PROGRESS;
                            myHandler.sendMessage(message);
                        }
                    });
                }
            }else{
                Message message1 = new Message();
                message1.what = DISSMIS_PROGRESS;
                myHandler.sendMessage(message1);
                SingletonFactory.getInstance(ToastManager.class).showMessage("该文件格式不支持上传.");
            }
        } else {
            Message message1 = new Message();
            message1.what = DISSMIS_PROGRESS;
            myHandler.sendMessage(message1);
        }
    }

    @Override
    protected void onPause() {
        // Marks the next back press to be consumed. See dispatchKeyEvent.
        ignoreNextBack = true;
        LogUtils.i(TAG, "onPause flag:"+ignoreNextBack, false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        DownloadManagerFactory.getDownloadManager().removeDownloadCallable(iDownloadCallable);
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls the granted/denied callbacks and
        // re-runs checkPerm once all permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Maps an attachment to a local file named by fileId plus the URL's extension, then opens,
     * resumes or downloads it depending on the download record.
     */
    public void open(final String fileId, final String url){
        LogUtils.i(TAG,"url:"+url,false);
        LogUtils.i(TAG,"fileId:"+fileId,false);
        if(StringUtil.isNull(url)||StringUtil.isNull(fileId)){
            return;
        }
        // The extension includes the dot: fileId "abc" with a URL ending "x.pdf" gives "abc.pdf",
        // stored in the attachment download folder.
        String name = fileId + url.substring(url.lastIndexOf("."),url.length());
        LogUtils.i(TAG,"name:"+name,false);
        String downloadFolder = InternalStorageFileDirectory.download_attachment.getValue();
        String path = downloadFolder + name;
        // fileId comes from the page. A name such as "../../x.pdf" resolves outside the folder and
        // is dropped before any download record is looked up.
        if (!isInsideFolder(downloadFolder, path)) {
            LogUtils.i(TAG, "【下载】 path outside download folder: " + path, false);
            return;
        }
        //根据本地URL从下载表中查询是否存在下载
        DownloadInfo downloadInfo = DownloadManagerFactory.getDownloadManager().findDownloadInfo(url, path);
        if (downloadInfo != null) {
            LogUtils.i(TAG, "【下载】 111 资源有下载记录 downloadInfo url  = " + downloadInfo.getUrl(), true);
            LogUtils.i(TAG, "【下载】 222 资源有下载记录 downloadInfo path = " + downloadInfo.getFilePath(), true);
            //status是下载状态，和进度有区分，
            if (downloadInfo.getStatus() == DownloadStatus.finished.getValue()) {
                //查询下载表中记录是否在下载目录中存在
                DownloadMatchInfo infoMatch = DownloadManagerFactory.getDownloadManager().findDownloadMatchInfo(downloadInfo.getId());
                // A finished record whose file still matches is opened at once. Otherwise the
                // record is removed and the download starts again, whether the removal succeeds or
                // fails.
                if (infoMatch == DownloadMatchInfo.downloadInfoMatch) {
                    LogUtils.i(TAG, "【下载】 333 资源有下载记录，文件存在正常，直接打开", true);
                    FileIntentUtil.openFile(this, new File(downloadInfo.getFilePath()));
                }else{
                    LogUtils.i(TAG, "【下载】 444 下载记录校验成功，删除下载记录重新下载.", true);
                    DownloadManagerFactory.getDownloadManager().removeDownload(downloadInfo.getId(), new IRemoveDownloadCallable() {
                        @Override
                        public void onSuccess(int downloadId) {
                            //删除下载记录成功，重新下载
                            startDownload(url,path,name);
                        }
                        @Override
                        public void onFailed(int downloadId) {
                            //删除下载记录失败，重新下载
                            startDownload(url,path,name);
                        }
                    });
                }
            } else {
                LogUtils.i(TAG, "【下载】 555 文件还没下载完成，继续下载...", true);
                // An unfinished record is resumed at middle priority, while new downloads start at
                // high priority.
                DownloadManagerFactory.getDownloadManager().resumeItem(downloadInfo.getId(),Priority.middle);
            }
        } else {
            LogUtils.i(TAG, "【下载】 666 下载表没有下载记录，新下载... localPath = " + path, true);
            startDownload(url,path,name);
        }
    }
    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The base gets a
     * trailing separator so that a sibling such as "/dl2/x" does not pass for base "/dl". Any
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public void takeVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, VIDEO);
    }

    /**
     * The camera writes the full-size photo straight into currentPhotoFile, which onActivityResult
     * reads for the CAMERA result. The directory is created first if missing.
     */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        String path = InternalStorageFileDirectory.upload_image.getValue();
        File path_file = new File(path);
        if (!path_file.exists()) {
            path_file.mkdirs();
        }
        currentPhotoFile = new File(InternalStorageFileDirectory.upload_image.getValue() + System.currentTimeMillis()+ "ys.jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(Faxian_happy_Activity.this,
                    "cn.com.obretec.xiaobilin.FileProvider", currentPhotoFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));
        }
        startActivityForResult(intent, CAMERA);
    }


    /**
     * Opens the system picker for any MIME type, limited to openable documents. onActivityResult
     * later accepts only a fixed set of extensions.
     */
    public void selectSystemFile(){
        Intent pickIntent;
        pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("*/*");
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(pickIntent , SYSTEMFILE);
    }



    /**
     * Keeps the dialog in the field so that the getOtherData response can dismiss it.
     */
    public void uploadRecord(Faxian_happy_Activity activity) {
        dialog = new RecorderDialog(Faxian_happy_Activity.this);
        dialog.show();
    }
}
