/*
 * Manages the signed-in user stored in the t_user table, plus sign-out, unbinding and the portrait
 * download. setCurrentUser encrypts the login name and password with 3DES using EncryptTAG before
 * writing them. getCurrentUser decrypts them when it loads the row, and the currentUser field
 * caches the plain values between calls. unbindUserInfo and getUserInfo hand off to request
 * objects. unRegisterUserInfo wipes local data folders and preferences and then ends the process,
 * and checkDownloadPortrait reuses or starts a portrait download, recording its id in shared
 * preferences.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadMatchInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.ExternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.Priority;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.DeviceUtils;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.InternalStorageFileDirectory;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.SharedPreferencesKeyInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.SharedPreferencesManager;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.SharedPreferencesManagerFactory;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.propertieConfigInfo;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.db.DaoManagerFactory;
import com.zalbera.service.db.annotations.DbTransactional;
import com.zalbera.service.download.entity.DownloadStatus;
import com.zalbera.service.encrypt.ThreeDESUtil;
import com.zalbera.service.log.Logger;
import com.zalbera.service.sdcardspace.SDCardUtils;
import com.zalbera.service.sdcardspace.StorageServiceFactory;
import com.zalbera.service.utils.file.FileUtil;
import com.zalbera.service.utils.string.StringUtil;

import java.io.File;
import java.util.List;

public class UserManagerImpl implements IUserManager {

	// 登录名和密码加解密所用的3DES密钥
	private static final String EncryptTAG = "YOUR_3DES_KEY";

	private final UserDao userDao;
	
	private User currentUser;
	private String portraitFileName = "portrait.jpg";

	/**
	 * The DAO is bound once, to the database at the default value of userDatabasePath.
	 */
	public UserManagerImpl() {
		userDao = DaoManagerFactory.getDaoManger(
						propertieConfigInfo.userDatabasePath.getDefaultValue())
				.getDataHelper(UserDao.class, User.class);
	}

	@Override
	public User getCurrentUser() {

		// The cache is returned only when it has a userId and a non-empty login name and password.
		// Otherwise the first row of t_user is loaded and decrypted, skipping empty fields. With
		// an empty table, whatever currentUser already held, possibly null, is returned.
		if (currentUser != null && currentUser.getUserId() != null
				&& !StringUtil.isNull(currentUser.getLoginName())
				&& !StringUtil.isNull(currentUser.getPassword())) {
			return currentUser;
		}
		List<User> userList = userDao.query(null, User.class,null,null,null);
		if (userList.size()>0){
			currentUser = userList.get(0).copyEntity();
			if (!TextUtils.isEmpty(currentUser.getPassword())) {
				currentUser.setPassword(
						ThreeDESUtil.getDecodeString(EncryptTAG,
								currentUser.getPassword()));
			}
			if (!TextUtils.isEmpty(currentUser.getLoginName())) {
				currentUser.setLoginName(
						ThreeDESUtil.getDecodeString(EncryptTAG,
								currentUser.getLoginName()));
			}
		}
		return currentUser;
	}

	@Override
	@DbTransactional
	public void setCurrentUser(User user) {
		// The cache keeps the plain values, while the stored row gets encrypted ones. delete(null)
		// runs before insert inside the @DbTransactional call, and getCurrentUser reads only the
		// first row.
		currentUser = user.copyEntity();
		User newUser = user.copyEntity();
		if (!TextUtils.isEmpty(user.getLoginName())) {
			newUser.setLoginName(
					ThreeDESUtil.getEncryptString(EncryptTAG,
							user.getLoginName()));
		}
		if (!TextUtils.isEmpty(user.getPassword())) {
			newUser.setPassword(
					ThreeDESUtil.getEncryptString(EncryptTAG,
							user.getPassword()));
		}
		userDao.delete(null);
		userDao.insert(newUser);
	}

	@Override
	public void getUserInfo(Context context, IGetUserInfoRequestListener  getUserInfoRequestListener) {
		new GetUserInfoRequest(getUserInfoRequestListener).send();
	}

	@Override
	public void unbindUserInfo(IUnbindUserInfoRequestListener listener) {
		new UnbindUserInfoRequest(listener).send();
	}

	@Override
	public void unRegisterUserInfo() {
		IApplicationProcess application = ApplicationProcessFactory
				.getIApplicationProcess();
		SharedPreferencesManager SPUtil = SharedPreferencesManagerFactory
				.getSharedPreferencesManager();
		// Steps run in a fixed order. The cache is released, then the internal backup and source
		// folders are deleted. When external storage reports a size other than -1, the old
		// external backup is deleted and the source is renamed to the backup. Last, preferences
		// are cleared and the process exits. A failed step only shows the reboot toast, and the
		// remaining steps still run.
		SingletonFactory.releaseCache();  //清理缓存
		// 如果存在备份
		File backup = new File(
				InternalStorageFileDirectory.webaischool_bak.getValue()
						.toString());
		if (backup != null && backup.exists()) {
			if (!FileUtil.deleteFile(backup)) {
				SingletonFactory.getInstance(ToastManager.class)
						.showMessage(R.string.systemset_unbind_error_reboot);
			}
		}

		// 删除源目录
		File src = new File(InternalStorageFileDirectory.webaischool
				.getValue().toString());
		if (src != null && src.exists()) {
			Logger.i("UserManager", "【删除目录】 = " + src.getAbsolutePath(), false);
			if (!FileUtil.deleteFile(src)) {
				SingletonFactory.getInstance(ToastManager.class)
						.showMessage(R.string.systemset_unbind_error_reboot);
			}
		}

		// sd卡挂载情况下
		if (StorageServiceFactory.getStorageService()
				.getExternalTotalSpaceSize() != -1L) {

			// 如果存在备份
			File sdcard_backup = new File(
					ExternalStorageFileDirectory.webaischool_bak
							.getValue().toString());
			if (sdcard_backup != null && sdcard_backup.exists()) {
				if (!FileUtil.deleteFile(sdcard_backup)) {
					SingletonFactory.getInstance(ToastManager.class)
							.showMessage(R.string.systemset_unbind_error_reboot);
				}
			}

			// 将源目录重命名为备份目录
			File sdcard_src = new File(SDCardUtils.externalStoragePath
					+ "webaischool");
			// The old backup is deleted first because renameTo can fail when the target already
			// exists.
			if (!sdcard_src
					.renameTo(sdcard_backup)) {
				SingletonFactory.getInstance(ToastManager.class)
						.showMessage(R.string.systemset_unbind_error_reboot);
			}
		}
		SPUtil.clearSharePrefValues();
		application.realExitProcess();
	}

	/**
	 * A null result means the file is not ready yet and the callable will be told later; an empty
	 * URL also gives null. With a finished record whose file matches, the path is returned. With a
	 * finished record that does not match, or with no record, or with a failed record, a new
	 * download starts. Any other record is resumed at low priority. In each download case the id
	 * is saved under downloadPortraitId.
	 */
	@Override
	public String checkDownloadPortrait(String portraitUrl,
			IDownloadCallable portraitCallable) {
		if (!StringUtil.isNull(portraitUrl)) {
			IDownloadManager downloadManager = DownloadManagerFactory
					.getDownloadManager();
			String filePath = InternalStorageFileDirectory.portail
					.getValue() + portraitFileName;
			DownloadInfo info = downloadManager.findDownloadInfo(portraitUrl,
					filePath);

			// 如果不存在下载记录或者下载失败则发布请求
			if (info != null
					&& DownloadStatus.finished.getValue() == info.getStatus().intValue()) {
				// 如果下载成功，则验证下载匹配状态
				DownloadMatchInfo state = downloadManager
						.findDownloadMatchInfo(filePath);
				if (state == DownloadMatchInfo.downloadInfoMatch) {
					return filePath;
				} else {
					Integer downloadId = downloadPortrait(downloadManager,
							portraitUrl, filePath, portraitFileName,
							portraitCallable);
					SharedPreferencesManager SPUtil = SharedPreferencesManagerFactory
							.getSharedPreferencesManager();
					SPUtil.setValue(
							SharedPreferencesKeyInfo.downloadPortraitId,
							downloadId);
					return null;
				}
			} else if (info != null
					&& DownloadStatus.failed.getValue() != info.getStatus().intValue()) {
				if (portraitCallable != null) {
					// 先移除再添加，避免重复
					downloadManager.removeDownloadCallable(portraitCallable);
					downloadManager.addDownloadCallable(portraitCallable);
				}
				downloadManager.resumeItem(info.getId(), Priority.low);
				SharedPreferencesManager SPUtil = SharedPreferencesManagerFactory
						.getSharedPreferencesManager();
				SPUtil.setValue(SharedPreferencesKeyInfo.downloadPortraitId,
						info.getId());
				return null;
			} else {
				Integer downloadId = downloadPortrait(downloadManager,
						portraitUrl, filePath, portraitFileName,
						portraitCallable);
				SharedPreferencesManager SPUtil = SharedPreferencesManagerFactory
						.getSharedPreferencesManager();
				SPUtil.setValue(SharedPreferencesKeyInfo.downloadPortraitId,
						downloadId);
				return null;
			}
		}
		return null;
	}

	/**
	 * The callable is removed and then re-added so it is registered only once. If the file already
	 * exists, every download record for that path is removed before the new request, which runs at
	 * middle priority and returns its id.
	 */
	private static int downloadPortrait(IDownloadManager downloadManager,
			String downloadUrl, String localPath, String localFileName,
			IDownloadCallable callable) {
		if (callable != null) {
			// 先移除再添加，避免重复
			downloadManager.removeDownloadCallable(callable);
			downloadManager.addDownloadCallable(callable);
		}

		if (FileUtil.isFileExist(localPath)) {
			List<DownloadInfo> list = downloadManager
					.findDownloadInfo(localPath);
			if (list != null && !list.isEmpty()) {
				for (DownloadInfo info : list) {
					downloadManager.removeDownload(info.getId(), null);
				}
			}
		}
		return downloadManager.download(downloadUrl, localPath,
				localFileName, String.valueOf(4),
				Priority.middle, null);
	}

	@Override
	public void loginOut() {
		// Clears the login flag, the entry URL, the singleton cache and the stored user rows, in
		// that order.
		DeviceUtils.setIsLogin(false);
		DeviceUtils.setEnterUrl("");
		SingletonFactory.releaseCache();  //清理缓存
		userDao.delete(null);
	}
}
