/*
 * Checks for, downloads and installs an app update. checkUpdate clears the stored download target
 * and sends a version request built from the current version name. downloadUpdateFile only
 * proceeds after setDownLoadInfo has stored a path and version following the last checkUpdate. It
 * then prepares the update directory, removes old files and records, and startApkDownload
 * registers the shared downloadCallable and queues the download. The callable passes progress,
 * success and failure for files under the update directory to the stored listener. startUpdate
 * launches the installer only when exactly one APK is present and its package name and signatures
 * match the installed app.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.IRemoveDownloadCallable;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.Priority;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.InternalStorageFileDirectory;

import com.zalbera.service.download.entity.DownloadStatus;
import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.file.FileUtil;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class UpdateManager implements IUpdateManager {
    /**
     * Source path handed to the download manager. It is null after checkUpdate until
     * setDownLoadInfo sets it, and it keys the download record together with UPDATE_APK.
     */
    private String downloadPath;
    /**
     * Only checked for null here; a null value makes downloadUpdateFile fail.
     */
    private String downloadVersion;
    private long packageSize;
    /**
     * Set by downloadUpdateFile and read by downloadCallable. A later call replaces it, so only
     * the most recent caller receives events.
     */
    private IUpdateDownloadListener downloadListener;

    @Override
    public void checkUpdate(Context context, IUpdateCheckListener listener) {
        // With no context nothing is sent, and the listener is told at once that the check ended
        // unsuccessfully.
        if (context == null) {
            if (listener != null) {
                listener.onCheckEnd(false);
            }
        } else {
            // Clears the previous target so a path from an earlier check cannot be downloaded
            // after a new check starts.
            downloadPath = null;
            downloadVersion = null;
            packageSize = 0;

            // The request receives this manager along with the caller's listener.
            new VersionCheckRequest(getVersionName(context), this, listener).send();
        }
    }

    @Override
    public void downloadUpdateFile(Context context, String downloadId, IUpdateDownloadListener listener) {
        Logger.i("UpdateManager", "【下载】 downloadUpdateFile() downloadPath = " + downloadPath, true);
        // Download info from setDownLoadInfo must be present, otherwise failure is reported and
        // the stored listener is left unchanged.
        if (context == null || downloadPath == null || downloadVersion == null) {
            if (listener != null) {
                Logger.i("UpdateManager", "【下载路径】 downloadVersion = " + downloadVersion + " -> listener.onDownloadFail()", true);
                listener.onDownloadFail();
            }

            return;
        }

        // Stored before the directory checks, so it is replaced even when this call later fails.
        downloadListener = listener;

        File updatePath = new File(UpdateConstant.UPDATE_PATH);
        // Creates the update directory on first use; if mkdirs fails, failure is reported and
        // nothing is queued.
        if (!FileUtil.isFileExist(updatePath)) {
            Logger.i("UpdateManager", "【下载路径】 UpdateConstant.UPDATE_PATH不存在，新建该路径", true);
            if (!updatePath.mkdirs()) {
                // 路径创建失败
                if (listener != null) {
                    Logger.i("UpdateManager", "【下载路径】 UpdateConstant.UPDATE_PATH路径创建失败 -> listener.onDownloadFail()", true);
                    listener.onDownloadFail();
                }

                return;
            }
        }

        File updateApk = new File(UpdateConstant.UPDATE_APK);
        // Removes a file left at the target path by an earlier download before fetching again.
        if (updateApk.exists()) {
            Logger.i("UpdateManager", "【删除之前的下载过的升级文件】", true);
            FileUtil.deleteFile(updateApk);
        }

        // If StringUtil.isNull rejects either value, no download starts and the listener gets no
        // callback.
        if (!StringUtil.isNull(downloadPath) && !StringUtil.isNull(UpdateConstant.UPDATE_APK)) {
            DownloadInfo downloadInfo = DownloadManagerFactory.getDownloadManager().findDownloadInfo(downloadPath, UpdateConstant.UPDATE_APK);
            if (downloadInfo != null) {
                // 有早期的下载请求
                Logger.i("UpdateManager", "【删除下载记录】 downloadPath = " + downloadPath, true);
                // The new download waits until removal completes, and it starts whether removal
                // succeeds or fails, so a failed removal never blocks the update.
                DownloadManagerFactory.getDownloadManager().removeDownload(downloadInfo.getId(), new IRemoveDownloadCallable() {
                    @Override
                    public void onSuccess(int removedId) {
                        startApkDownload();
                    }

                    @Override
                    public void onFailed(int removedId) {
                        startApkDownload();
                    }
                });
            } else {
                // 没有该请求
                startApkDownload();
            }
        }
    }

    private void startApkDownload() {
        // Removes every remaining record that targets UPDATE_APK, whatever its source, with no
        // callback, so only the new request writes that file.
        List<DownloadInfo> downloadInfoList = DownloadManagerFactory.getDownloadManager().findDownloadInfo(UpdateConstant.UPDATE_APK);
        if (downloadInfoList != null && !downloadInfoList.isEmpty()) {
            for (DownloadInfo downloadInfo : downloadInfoList) {
                DownloadManagerFactory.getDownloadManager().removeDownload(downloadInfo.getId(), null);
            }
        }

        // Registered before download() so that events from the new request can reach the callable.
        DownloadManagerFactory.getDownloadManager().addDownloadCallable(downloadCallable);

        // Queues the source into UPDATE_APK under the name updata.apk at high priority.
        DownloadManagerFactory.getDownloadManager().download(downloadPath, UpdateConstant.UPDATE_APK, "updata.apk",
                String.valueOf(6), Priority.high, null);
    }

    /**
     * Receives events for all downloads. Each handler looks up the record and acts only when its
     * file path starts with the update directory value, so other downloads are ignored. The first
     * four handlers do nothing.
     */
    private IDownloadCallable downloadCallable = new IDownloadCallable() {
        @Override
        public void onDownloadInfoAdd(int downloadInfoId) {

        }

        @Override
        public void onDownloadInfoRemove(int downloadInfoId) {

        }

        @Override
        public void onDownloadStatusChanged(int downloadInfoId, DownloadStatus downloadStatus) {

        }

        @Override
        public void onTotalLengthReceived(int downloadInfoId, long totalLength) {

        }

        @Override
        public void onCurrentSizeChanged(int downloadInfoId, double downloadPercent, long speed) {
            DownloadInfo downloadInfo = DownloadManagerFactory.getDownloadManager().findDownloadInfo(downloadInfoId);
            // The percentage is forwarded unchanged; records that have been removed or lack a path
            // are skipped.
            if (downloadInfo != null && downloadInfo.getFilePath() != null && downloadInfo.getFilePath().startsWith(InternalStorageFileDirectory.update.getValue()) && downloadListener != null) {
                downloadListener.onDownloadProgress(downloadPercent);
            }
        }

        @Override
        public void onDownloadSuccess(int downloadInfoId) {
            DownloadInfo downloadInfo = DownloadManagerFactory.getDownloadManager().findDownloadInfo(downloadInfoId);
            String filePath = downloadInfo != null ? downloadInfo.getFilePath() : null;

            // The listener is notified and the callable unregisters itself, so each registration
            // serves a single update download.
            if (downloadInfo != null && downloadInfo.getFilePath() != null && filePath.startsWith(InternalStorageFileDirectory.update.getValue())) {
                if (downloadListener != null) {
                    downloadListener.onDownloadSuccess();
                }

                DownloadManagerFactory.getDownloadManager().removeDownloadCallable(downloadCallable);
            }
        }

        @Override
        public void onDownloadError(int downloadInfoId, int errorCode, String errorMsg) {
            DownloadInfo downloadInfo = DownloadManagerFactory.getDownloadManager().findDownloadInfo(downloadInfoId);
            // Errors are handled the same way as success: notify the listener, then unregister the
            // callable.
            if (downloadInfo != null && downloadInfo.getFilePath() != null && downloadInfo.getFilePath().startsWith(InternalStorageFileDirectory.update.getValue())) {
                if (downloadListener != null) {
                    Logger.i("UpdateManager", "【下载失败】 UpdateManager onDownloadError() -> listener.onDownloadFail()", true);
                    downloadListener.onDownloadFail();
                }
                DownloadManagerFactory.getDownloadManager().removeDownloadCallable(downloadCallable);
            }
        }
    };

    @Override
    public boolean startUpdate(Context context) {
        // Returns false only for a null context. It returns true even when no installer is
        // launched.
        if (context == null) {
            return false;
        } else {
            String updateApkPath = findUpdateApkPath();
            // With no APK, several APKs, or a failed signature check, nothing is launched and
            // nothing is reported.
            if (updateApkPath != null && isSignedAsInstalledPackage(context, updateApkPath)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(updateApkPath)), "application/vnd.android.package-archive");
                // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the
                // installer.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            return true;
        }
    }

    private boolean isSignedAsInstalledPackage(Context context, String apkPath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // Rejects the archive if it cannot be parsed, carries no signatures, or belongs to a
        // different package name.
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            Logger.i("UpdateManager", "【升级文件校验失败】 apkPath = " + apkPath, true);
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Compared as sets, so order and duplicates do not matter. For example, archive {A}
            // against installed {A, B} fails, while {A, B} against {B, A} matches.
            boolean matched = installedInfo.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
            if (!matched) {
                Logger.i("UpdateManager", "【升级文件签名不一致】 apkPath = " + apkPath, true);
            }
            return matched;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("UpdateManager", e.toString());
            return false;
        }
    }

    @Override
    public void setDownLoadInfo(String path, String version, long size) {
        Logger.i("UpdateManager","update setDownLoadInfo path = " + path + " version =" + version + " size=" + size, true);

        // Overwrites the target left null by checkUpdate; downloadUpdateFile reads these values.
        downloadPath = path;
        downloadVersion = version;
        packageSize = size;
    }

    /**
     * 获取当前版本号名称
     */
    @Override
    public String getVersionName(Context context) {
        String currentVersion = null;
        try {
            // Returns null if the package lookup fails. checkUpdate then sends that null version
            // name.
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("UpdateManager", e.toString());
        }
        Logger.d("UpdateManager", "update currentVersion name = " + currentVersion, false);
        return currentVersion;
    }

    @Override
    public void cancelDownload() {
        // Removes only the record for the current path and target. If checkUpdate has already
        // cleared the path, no record is removed, but the callable is still unregistered.
        if (!TextUtils.isEmpty(downloadPath) && !TextUtils.isEmpty(UpdateConstant.UPDATE_APK)) {
            DownloadInfo downloadInfo = DownloadManagerFactory.getDownloadManager().findDownloadInfo(downloadPath, UpdateConstant.UPDATE_APK);

            if (downloadInfo != null) {
                Logger.i("UpdateManager", "【删除下载记录】 downloadPath = " + downloadPath, true);
                DownloadManagerFactory.getDownloadManager().removeDownload(downloadInfo.getId(), null);
            }
        }
        // Unregistering stops progress, success and error callbacks for any download still
        // running.
        DownloadManagerFactory.getDownloadManager().removeDownloadCallable(downloadCallable);
    }

    private String findUpdateApkPath() {
        // 到达本地路径，检查更新文件是否存在，只在该路径存在一个更新文件时，进行升级操作
        File updateDirectory = new File(UpdateConstant.UPDATE_PATH);
        // Matches names ending in .apk in any letter case; Locale.US keeps the lowercasing
        // independent of the device language.
        File[] updateFileArr = updateDirectory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                return name != null && name.toLowerCase(Locale.US).endsWith(".apk");
            }
        });

        // listFiles returns null when the directory is missing; that case, zero files or several
        // files all yield null.
        if (updateFileArr != null && updateFileArr.length == 1) {
            return updateFileArr[0].getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * Deletes every .apk in the update directory regardless of version. Deletion results are
     * ignored, and a missing directory does nothing.
     */
    public static void clearApkFile(){
        // 删除更新路径下的所有apk文件
        File updateDirectory = new File(UpdateConstant.UPDATE_PATH);
        File[] updateFileArr = updateDirectory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                return name != null && name.toLowerCase(Locale.US).endsWith(".apk");
            }
        });
        if (updateFileArr != null) {
            for (File deleteFile:updateFileArr ) {
                deleteFile.delete();
            }
        }
    }
}
