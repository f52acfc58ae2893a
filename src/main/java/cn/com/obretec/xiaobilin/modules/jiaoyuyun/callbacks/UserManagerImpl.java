/*
 * Manages the single signed-in user. It keeps it in memory and in the t_user table through
 * UserDao, with login name and password stored encrypted by ThreeDESUtil. It also fetches the
 * user's portrait through the download manager and records the active download id in shared
 * preferences. Logging out clears the login flags and the table. Unregistering deletes the
 * webaischool directories on internal storage, and on external storage when present. It then moves
 * the external copy to its backup path, clears preferences and ends the process.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadMatchInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.ExternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.Priority;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.DeviceUtils;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.SharedPreferencesKeyInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.SharedPreferencesManager;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.SharedPreferencesManagerFactory;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.propertieConfigInfo;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.db.DaoManagerFactory;
import com.zalbera.service.db.annotations.DbTransactional;
import com.zalbera.service.download.entity.DownloadStatus;
import com.zalbera.service.encrypt.ThreeDESUtil;
import com.zalbera.service.sdcardspace.SDCardUtils;
import com.zalbera.service.sdcardspace.StorageServiceFactory;
import com.zalbera.service.utils.file.FileUtil;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.util.List;

public class UserManagerImpl implements IUserManager {

    /**
     * Created once per instance from the configured user database path; every user read and write
     * below goes through this DAO.
     */
    private final UserDao userDao = DaoManagerFactory.getDaoManger(propertieConfigInfo.userDatabasePath.getDefaultValue()).getDataHelper(UserDao.class, User.class);

    /**
     * In-memory copy holding decrypted login name and password; the database row holds the
     * encrypted form.
     */
    private User currentUser;

    /**
     * Every portrait is saved under this one file name, so a new portrait URL overwrites the same
     * file path.
     */
    private String portraitFileName = "portrait.jpg";

    /**
     * Removes stale download records for the save path and starts a new portrait download.
     */
    private static int startPortraitDownload(IDownloadManager downloadManager, String portraitUrl, String savePath, String fileName, IDownloadCallable downloadCallable) {

        // Removing before adding keeps the callable registered only once even when this path runs
        // repeatedly.
        if (downloadCallable != null) {
            downloadManager.removeDownloadCallable(downloadCallable);
            downloadManager.addDownloadCallable(downloadCallable);
        }
        // Records tied to an existing file at savePath are removed first, so the new download does
        // not clash with entries from an earlier URL.
        if (FileUtil.isFileExist(savePath)) {
            List<DownloadInfo> otherInfoList = downloadManager.findDownloadInfo(savePath);
            if (otherInfoList != null && !otherInfoList.isEmpty()) {
                for (DownloadInfo dInfo : otherInfoList) {
                    downloadManager.removeDownload(dInfo.getId(), null);
                }
            }
        }


        // Returns the download id, which callers store under downloadPortraitId; the middle
        // priority here differs from the low priority used when resuming.
        return downloadManager.download(portraitUrl, savePath, fileName, String.valueOf(ThreadPoolConstant.TYPE_PIC_DOWNLOAD), Priority.middle, null);
    }

    @Override
    public String checkDownloadPortrait(String url, final IDownloadCallable downloadCallable) {

        // A null or empty URL returns null without touching the download manager or preferences.
        if (StringUtil.isNull(url))
            return null;

        IDownloadManager downloadManager = DownloadManagerFactory.getDownloadManager();

        String savePath = InternalStorageFileDirectory.portail.getValue() + portraitFileName;


        DownloadInfo downloadInfo = downloadManager.findDownloadInfo(url, savePath);
        // Example: a finished record whose file no longer matches goes to the else branch, which
        // deletes the stale record and downloads again, returning null.
        if (downloadInfo != null && DownloadStatus.finished.getValue() == downloadInfo.getStatus()) {
            // finished and the file still matches: use it directly
            if (downloadManager.findDownloadMatchInfo(savePath) == DownloadMatchInfo.downloadInfoMatch) {
                return savePath;
            } else {
                int downloadId = startPortraitDownload(downloadManager, url, savePath, portraitFileName, downloadCallable);
                SharedPreferencesManagerFactory.getSharedPreferencesManager().setValue(SharedPreferencesKeyInfo.downloadPortraitId, downloadId);
            }
        }

        // unfinished and not failed: resume the existing download
        else if (downloadInfo != null &&
                DownloadStatus.failed.getValue() != downloadInfo.getStatus()) {
            // Re-registering the callable means the caller receives progress for the resumed
            // download too.
            if (downloadCallable != null) {
                downloadManager.removeDownloadCallable(downloadCallable);
                downloadManager.addDownloadCallable(downloadCallable);
            }

            downloadManager.resumeItem(downloadInfo.getId(), Priority.low);
            SharedPreferencesManagerFactory.getSharedPreferencesManager().setValue(SharedPreferencesKeyInfo.downloadPortraitId, downloadInfo.getId());
        } else {// no record or failed: download again
            int downloadId = startPortraitDownload(downloadManager, url, savePath, portraitFileName, downloadCallable);
            SharedPreferencesManagerFactory.getSharedPreferencesManager().setValue(SharedPreferencesKeyInfo.downloadPortraitId, downloadId);
        }

        return null;
    }

    @Override
    public User getCurrentUser() {
        if (currentUser != null && currentUser.getUserId() != null && !StringUtil.isNull(currentUser.getLoginName()) && !StringUtil.isNull(currentUser.getPassword())) {
            return currentUser;
        }

        List<User> result = userDao.query(null, User.class, null, null, null);

        if (result.size() > 0) {
            // A copy is cached so decrypting its fields does not alter the entity the DAO
            // returned.
            currentUser = result.get(0).copyEntity();
            if (!TextUtils.isEmpty(currentUser.getPassword()))
                currentUser.setPassword(ThreeDESUtil.getDecodeString("YOUR_3DES_KEY", currentUser.getPassword()));
            if (!TextUtils.isEmpty(currentUser.getLoginName()))
                currentUser.setLoginName(ThreeDESUtil.getDecodeString("YOUR_3DES_KEY", currentUser.getLoginName()));
        }


        return currentUser;
    }

    @Override
    public void getUserInfo(Context context, IGetUserInfoRequestListener listener) {
        new GetUserInfoRequest(listener).send();
    }

    @Override
    public void loginOut() {
        DeviceUtils.setIsLogin(false);
        DeviceUtils.setEnterUrl("");
        SingletonFactory.releaseCache();
        userDao.delete(null);
    }

    @DbTransactional
    @Override
    public void setCurrentUser(User user) {
        // Both copies come from the caller's object, so later changes by the caller do not reach
        // the cache or the database.
        this.currentUser = user.copyEntity();

        // the stored copy keeps login name and password encrypted
        User cacheUser = user.copyEntity();
        if (!TextUtils.isEmpty(user.getLoginName())) {
            cacheUser.setLoginName(ThreeDESUtil.getEncryptString("YOUR_3DES_KEY", user.getLoginName()));
        }

        if (!TextUtils.isEmpty(user.getPassword())) {
            cacheUser.setPassword(ThreeDESUtil.getEncryptString("YOUR_3DES_KEY", user.getPassword()));
        }

        // All rows are deleted before inserting, so t_user holds at most this one user, which
        // getCurrentUser reads back as row 0.
        userDao.delete(null);
        userDao.insert(cacheUser);
    }

    @Override
    public void unRegisterUserInfo() {
        // The process service and preferences manager are fetched before releaseCache() and kept
        // in locals for the final steps.
        IApplicationProcess service = ApplicationProcessFactory.getIApplicationProcess();
        SharedPreferencesManager sharePref = SharedPreferencesManagerFactory.getSharedPreferencesManager();
        SingletonFactory.releaseCache();

        File oldWebaischoolFile = new File(InternalStorageFileDirectory.webaischool_bak.getValue().toString());
        if (oldWebaischoolFile.exists()) {
            // A failed deletion only shows a toast asking for a reboot; the remaining steps still
            // run.
            if (!FileUtil.deleteFile(oldWebaischoolFile)) {
                SingletonFactory.getInstance(ToastManager.class).showMessage(R.string.systemset_unbind_error_reboot);
            }
        }

        File newWebaischoolFile = new File(InternalStorageFileDirectory.webaischool.getValue().toString());
        if (newWebaischoolFile.exists()) {
            LogUtils.i("unregister", "\u3010\u5220\u9664\u76ee\u5f55\u3011 = " + newWebaischoolFile.getAbsolutePath(), Boolean.FALSE);
            if (!FileUtil.deleteFile(newWebaischoolFile)) {
                SingletonFactory.getInstance(ToastManager.class).showMessage(R.string.systemset_unbind_error_reboot);
            }
        }

        // external storage is available
         if (StorageServiceFactory.getStorageService().getExternalTotalSpaceSize() != -1){
            File oldSdWebaischoolFile = new File(ExternalStorageFileDirectory.webaischool_bak.getValue().toString());
             // The old external backup is deleted first, so its path is free for the rename below.
             if (oldSdWebaischoolFile.exists()) {
                 if (!FileUtil.deleteFile(oldSdWebaischoolFile)) {
                     SingletonFactory.getInstance(ToastManager.class).showMessage(R.string.systemset_unbind_error_reboot);
                 }
             }

            // Built from SDCardUtils.externalStoragePath plus "webaischool", so that path must end
            // with a separator.
            File sdWebaischool = new File(SDCardUtils.externalStoragePath + "webaischool");
             // move the external webaischool directory to its backup location
            if (!sdWebaischool.renameTo(oldSdWebaischoolFile)) {
                SingletonFactory.getInstance(ToastManager.class).showMessage(R.string.systemset_unbind_error_reboot);
            }
        }

        // Preferences are cleared last before the process exits, after all file work is done.
        sharePref.clearSharePrefValues();
        service.realExitProcess();
    }

    @Override
    public void unbindUserInfo(IUnbindUserInfoRequestListener listener) {
        new UnbindUserInfoRequest(listener).send();
    }
}
