/*
 * Shows an update dialog that downloads the update package and hands it to the update manager to
 * install, switching from a tips panel to a download panel with a progress bar. Button clicks and
 * download callbacks both post numbered messages to one handler, which drops them once the dialog
 * is no longer showing and otherwise calls the matching UI method. The update manager is fetched
 * from UpdateFactory in onCreateInitData, and the download and cancel clicks use it, so it must be
 * set first. A cancelled flag, shared by the click listener and the handler's methods, keeps the
 * cancel and no-network toasts quiet after the user cancels. Separate public helpers check that
 * the package's zip entries exist under the update directory, read the app's version name, and
 * cancel an unfinished download record.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.activitys.faxianActivitys.Faxian_jiaoyuyun_Activity;
import cn.com.obretec.xiaobilin.callBacks.OnClickAvoidForceListener;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadStopMode;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.download.entity.DownloadStatus;
import com.zalbera.service.log.Logger;
import com.zalbera.service.ui.CommonUtils;
import com.zalbera.service.ui.UIUtils;
import com.zalbera.service.ui.ViewCalculateUtil;
import com.zalbera.service.utils.file.ZipFileUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class UpdataDialog extends BaseDialog {
    private static final String logTag = UpdataDialog.class.getSimpleName();

    private RelativeLayout settingDialogLayout;
    private ImageView settingImage;
    private TextView settingText;
    private RelativeLayout tipsLayout;
    private RelativeLayout downloadLayout;
    private Button updateButton;
    private Button cancelButton;
    private Button logoutButton;
    private TextView updatingText;
    private ProgressBar progressBar;
    private Button cancelUpdateButton;
    private Button continueDownloadButton;
    private Button redownloadButton;
    private TextView versionText;

    private Context context;
    private IUpdateManager updateManager = null;
    /**
     * Set to true when the user cancels and reset to false when an update starts; while true, the
     * no-network and download-cancelled toasts are suppressed.
     */
    private Boolean cancelledFlag = false;
    /**
     * Only stored and returned through its getter and setter; no method in this class reads it.
     */
    private Boolean isLoginWindow = false;
    /**
     * Dispatches on the view id for every button wired in onCreateAddListener.
     */
    private OnClickAvoidForceListener clickListener = new OnClickAvoidForceListener() {

        @Override
        public void onClickAvoidForce(View v) {
            switch (v.getId()) {
                case R.id.chinesedictation_update_btn:
                    // The flag is cleared before message 1 is posted, so toasts from the new
                    // download are not suppressed; going through the handler means the update only
                    // begins if the dialog is still showing.
                    cancelledFlag = false;
                    // 1: 开始升级
                    handler.sendEmptyMessage(1);
                    break;
                case R.id.updata_cancel:
                    UpdataDialog.this.dismiss();
                    break;
                case R.id.chinesedictation_cancel_update_btn:
                    // The download is cancelled before the dialog is dismissed; the dismissal
                    // makes the handler drop the cancel callback that follows, and the buttons are
                    // reset so the dialog opens in its initial state next time.
                    updateManager.cancelDownload();
                    UpdataDialog.this.dismiss();
                    cancelledFlag = true;
                    updateButton.setVisibility(View.VISIBLE);
                    cancelUpdateButton.setVisibility(View.GONE);
                    continueDownloadButton.setVisibility(View.GONE);
                    updatingText.setVisibility(View.GONE);
                    redownloadButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case R.id.chinesedictation_continue_download_btn:
                    // Resumes the download with the downloadUrl field, not the null URL that
                    // beginUpdate passes.
                    startDownload(downloadUrl);
                    break;
                case R.id.chinesedictation_logout_btn:
                    // Asks for confirmation before unregistering; only the positive button acts,
                    // and the negative listener is empty.
                    TeacherCommonDialog.Builder builder = new TeacherCommonDialog.Builder(context);
                    builder.setTitle(getContext().getString(R.string.common_info));
                    builder.setMessage(getContext().getString(R.string.systemset_is_unbind));
                    builder.setPositiveButton(getContext().getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            UserFactory.getUserManager().unRegisterUserInfo();
                        }
                    });
                    builder.setNegativeButton(getContext().getString(R.string.common_cancel),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    TeacherCommonDialog dialog1 = builder.create();
                    // Stops a tap outside the confirmation dialog from dismissing it.
                    dialog1.setCanceledOnTouchOutside(false);
                    dialog1.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A Handler built with no arguments binds to the looper of the thread constructing this
     * dialog, so every message below runs on that thread.
     */
    private Handler handler = new UpdateHandler(this);

    /**
     * Static and holding only a weak reference, so queued messages do not keep a dismissed dialog
     * from being collected.
     */
    private static class UpdateHandler extends Handler {
        private final WeakReference<UpdataDialog> dialogRef;

        public UpdateHandler(UpdataDialog dialog) {
            dialogRef = new WeakReference<UpdataDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            UpdataDialog dialog = dialogRef.get();

            // Progress is logged before the showing check, so it still appears in the log after
            // the dialog closes.
            if (msg.what == 4) {
                Logger.i(logTag, "msg what " + (Double) msg.obj, false);
            }

            //避免对话框cancel后还执行更新
            if (null == dialog || !dialog.isShowing()) {
                return;
            }

            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 开始升级
                    dialog.beginUpdate();
                    break;
                // Install starts before the dismissal and uses the application context, not the
                // dialog.
                case 2: // 下载成功，开始安装
                    dialog.startUpdateInstall();
                    dialog.dismiss();
                    break;
                case 3: // 下载开始
                    dialog.showDownloadingState();
                    break;
                case 4: // 下载进度
                    dialog.handleProgress(msg);
                    break;
                case 5: // 下载取消
                    dialog.showCancelledToast();
                    break;
                case 8: // 下载失败
                    dialog.showDownloadFailedToast();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Turns each update-manager callback into a handler message so every UI change runs on the
     * handler's thread; the codes are 2 success, 3 start, 4 progress, 5 cancel and 8 failure.
     */
    private final IUpdateDownloadListener downloadListener = new IUpdateDownloadListener() {

        @Override
        public void onDownloadSuccess() {
            handler.sendEmptyMessage(2);
        }

        @Override
        public void onDownloadStart() {
            handler.sendEmptyMessage(3);
        }

        @Override
        public void onDownloadProgress(double downloadpercent) {
            // The double is boxed into a Double, which is what the cast in handleProgress expects.
            Message message = new Message();
            message.obj = downloadpercent;
            message.what = 4;
            handler.sendMessage(message);
        }

        @Override
        public void onDownloadFail() {
            handler.sendEmptyMessage(8);
        }

        @Override
        public void onDownloadCanceled() {
            handler.sendEmptyMessage(5);
        }
    };
    private String downloadUrl;

    /**
     * The activity is kept as a plain Context for building the logout dialog and for fetching the
     * application context.
     */
    public UpdataDialog(Faxian_jiaoyuyun_Activity context) {

        super(context);
        this.context = context;
    }

    public Boolean getIsLoginWindow() {
        return isLoginWindow;
    }

    public void setIsLoginWindow(Boolean isLoginWindow) {
        this.isLoginWindow = isLoginWindow;
    }

    @Override
    protected void onCreateFindView(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.updata_dialog);
        settingDialogLayout = (RelativeLayout) findViewById(R.id.cd_setting_dialog);
        settingImage = (ImageView) findViewById(R.id.chinesedictation_setting_img);
        settingText = (TextView) findViewById(R.id.chinesedictation_setting_tv);
        tipsLayout = (RelativeLayout) findViewById(R.id.updata_tips_layout);
        downloadLayout = (RelativeLayout) findViewById(R.id.updata_download_layout);
        updateButton = (Button) findViewById(R.id.chinesedictation_update_btn);
        logoutButton = (Button) findViewById(R.id.chinesedictation_logout_btn);
        updatingText = (TextView) findViewById(R.id.chinesedictation_updating_tv);
        progressBar = (ProgressBar) findViewById(R.id.chinesedictation_progressbar);
        cancelUpdateButton = (Button) findViewById(R.id.chinesedictation_cancel_update_btn);
        continueDownloadButton = (Button) findViewById(R.id.chinesedictation_continue_download_btn);
        redownloadButton = (Button) findViewById(R.id.chinesedictation_redownload_btn);
        versionText = (TextView) findViewById(R.id.chinesedictation_version_tv);
        cancelButton = (Button) findViewById(R.id.updata_cancel);
        // Sizes are applied only after all views are found, because initViewSizes dereferences
        // each of them.
        initViewSizes();
    }

    /**
     * Sizes every view through ViewCalculateUtil; three buttons instead get their text size in
     * pixels from UIUtils.getHeight(30).
     */
    private void initViewSizes() {

        ViewCalculateUtil.setViewLayoutParam(settingImage, 44, 44, 53, 0, 150, 0);
        ViewCalculateUtil.setViewLayoutParam(settingText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 48, 0, 12, 0);
        ViewCalculateUtil.setTextSize(settingText, 36);

        ViewCalculateUtil.setViewLayoutParam(updatingText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 40, 0, 0, 0);
        ViewCalculateUtil.setTextSize(updatingText, 30);

        ViewCalculateUtil.setViewLayoutParam(tipsLayout, 703, 350, 40, 0, 0, 0);
        ViewCalculateUtil.setViewLayoutParam(downloadLayout, 703, 350, 40, 0, 0, 0);
        ViewCalculateUtil.setViewFrameLayoutParam(settingDialogLayout, 500, 400, 0, 0, 0, 0);

        ViewCalculateUtil.setViewLayoutParam(updateButton, 180, 60, 30, 0, 60, 0);

        ViewCalculateUtil.setTextSize(updateButton, 30);

        ViewCalculateUtil.setViewLayoutParam(cancelButton, 180, 60, 0, 0, 35, 0);

        ViewCalculateUtil.setTextSize(cancelButton, 30);

        ViewCalculateUtil.setViewLayoutParam(logoutButton, 180, 60, 0, 0, 100, 0);
        logoutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getInstance(context).getHeight(30));

        ViewCalculateUtil.setViewLayoutParam(progressBar, 380, 15, 28, 0, 0, 0);

        ViewCalculateUtil.setViewLayoutParam(cancelUpdateButton, 380, 60, 20, 0, 0, 0);
        ViewCalculateUtil.setTextSize(cancelUpdateButton, 30);

        ViewCalculateUtil.setViewLayoutParam(continueDownloadButton, 180, 60, 30, 0, 0, 0);
        continueDownloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getInstance(context).getHeight(30));

        ViewCalculateUtil.setViewLayoutParam(redownloadButton, 180, 60, 0, 16, 0, 0);
        redownloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.getInstance(context).getHeight(30));

        ViewCalculateUtil.setViewLayoutParam(versionText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 25, 0, 0);
        ViewCalculateUtil.setTextSize(versionText, 25);

    }

    @Override
    protected void onCreateAddListener(Bundle savedInstanceState) {
        updateButton.setOnClickListener(clickListener);
        logoutButton.setOnClickListener(clickListener);
        cancelUpdateButton.setOnClickListener(clickListener);
        continueDownloadButton.setOnClickListener(clickListener);
        redownloadButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

    }

    @Override
    protected void onCreateInitData(Bundle savedInstanceState) {
        // Every download, cancel and install call goes through this shared singleton.
        updateManager = UpdateFactory.getUpdateManager();
    }

    /**
     * 升级更新
     */
    private void beginUpdate() {
        Logger.i(logTag, "【开始升级】 apk path = " + UpdateConstant.UPDATE_APK, true);
        // Any existing download records for the update APK path are removed first, so the new
        // download does not reuse a stale record.
        List<DownloadInfo> downloadInfoList = DownloadManagerFactory
                .getDownloadManager().findDownloadInfo(UpdateConstant.UPDATE_APK);

        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            for (DownloadInfo downloadInfo : downloadInfoList) {
                Logger.i(logTag, "【开始升级】 删除下载信息 = " + downloadInfo.toString(), true);
                DownloadManagerFactory.getDownloadManager().removeDownload(downloadInfo.getId(), null);
            }
        }

        tipsLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.GONE);
        cancelUpdateButton.setVisibility(View.VISIBLE);
        // Passes a null URL straight to downloadUpdateFile with the shared listener.
        startDownload((String) null);

        // Logout stays disabled during the download; in this class only showDownloadFailedToast
        // enables it again.
        logoutButton.setEnabled(false);
    }

    /**
     * 开始安装
     */
    private void startUpdateInstall() {
        updateManager.startUpdate(context.getApplicationContext());
    }

    /**
     * 正在下载
     */
    private void showDownloadingState() {
        // Runs on message 3 and shows the cancel button with the starting-download text.
        progressBar.setVisibility(View.VISIBLE);

        updateButton.setVisibility(View.GONE);
        cancelUpdateButton.setVisibility(View.VISIBLE);
        continueDownloadButton.setVisibility(View.GONE);
        redownloadButton.setVisibility(View.GONE);
        updatingText.setVisibility(View.VISIBLE);
        updatingText.setText(R.string.system_update_start_download);

        logoutButton.setEnabled(false);
    }

    /**
     * 下载进度显示
     */
    private void handleProgress(Message msg) {
        // The fraction is scaled by 100 for the bar, so 0.42 gives progress 42; a value of 0 or
        // below hides the bar but keeps its space.
        double jindu = (Double) msg.obj;
        if (CommonUtils.checkNet(context)) {
            updatingText.setVisibility(View.VISIBLE);
            updatingText.setText(R.string.system_update_downloading);
            Logger.i(logTag, "progress jindu " + jindu * 100, false);
            if (jindu > 0) {
                progressBar.setProgress((int) (jindu * 100));
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without a network connection, progress is ignored and a toast is shown unless the
            // user has already cancelled.
            if (!cancelledFlag) {
                SingletonFactory.getInstance(ToastManager.class).showMessage(R.string.system_update_no_net);
            }
        }
    }

    /**
     * 取消下载后提示
     */
    private void showCancelledToast() {
        // Shown only when the cancel did not come from the user's cancel button.
        if (!cancelledFlag) {
            SingletonFactory.getInstance(ToastManager.class).showMessage(R.string.system_update_downloadcancle);
        }
    }

    /**
     * 下载失败 处理
     */
    private void showDownloadFailedToast() {
        SingletonFactory.getInstance(ToastManager.class).showMessage(R.string.system_update_downloadfail);
        // Failure is the one path here that enables logout again.
        logoutButton.setEnabled(true);
    }

    /**
     * The parameter shadows the field; the application context is passed so the manager does not
     * hold this dialog's activity.
     */
    private void startDownload(String downloadUrl) {
        Context appContext = context.getApplicationContext();
        updateManager.downloadUpdateFile(appContext, downloadUrl, downloadListener);
    }

    /**
     * 判断升级包中的文件是否都已解压到升级目录
     */
    public boolean checkLastUnFinishedStupApk() {
        // Lists the entry names in the zip at UPDATE_APK; a null list counts as not extracted.
        List<String> localFileList = ZipFileUtil.getFilesCountOfZip(UpdateConstant.UPDATE_APK);
        boolean fileExists;
        if (localFileList == null) {
            fileExists = false;
        } else {
            fileExists = true;
            for (String fileName : localFileList) {
                // Each name is appended directly to UPDATE_PATH, and the result is ANDed, so one
                // missing file makes it false; with entries a and b where only a exists, the
                // result is false, and an empty list gives true.
                fileExists &= new File(UpdateConstant.UPDATE_PATH + fileName).exists();
            }
        }
        Logger.e(logTag, "\ufffd?查升级包解压正确与否:" + fileExists);
        return fileExists;
    }

    /**
     * Returns null if the package manager cannot find this app's own package.
     */
    public String getVersionName(Context context) {
        String result = null;
        try {
            // 获得包管理器
            PackageManager pm = context.getPackageManager();
            // 通过包管理器获得当前包的信息
            PackageInfo packageInfo = null;
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取消未完成的升级包下载
     */
    public void closeUpdate() {
        // Looks the record up by update.zip in the update directory, not by UPDATE_APK.
        String updateFilePath = InternalStorageFileDirectory.update.getValue() + "update.zip";
        List<DownloadInfo> list = DownloadManagerFactory.getDownloadManager()
                .findDownloadInfo(updateFilePath);
        if (list != null && list.size() > 0) {
            // Only the first matching record is checked; it is stopped in hand mode unless its
            // status equals finished.
            DownloadInfo downloadInfo = list.get(0);
            if (!downloadInfo.getStatus().equals(
                    DownloadStatus.finished.getValue())) {
                DownloadManagerFactory.getDownloadManager().cancel(
                        downloadInfo.getId(), null, DownloadStopMode.hand);
            }

        }
    }
}
