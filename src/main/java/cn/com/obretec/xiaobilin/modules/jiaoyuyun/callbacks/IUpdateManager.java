package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;

/**
 * Contract for checking, downloading and installing an application update.
 */
public interface IUpdateManager {

	/**
	 * 检查更新
	 * 
	 * @param context
	 * @param listener
	 */
	void checkUpdate(Context context, IUpdateCheckListener listener);

	/**
	 * 开始更新
	 * 
	 * @param context
	 * @return
	 */
	boolean startUpdate(Context context);

	/**
	 * 下载更新文件
	 * 
	 * @param context
	 * @param fileUrl
	 * @param listener
	 */
	void downloadUpdateFile(Context context, String fileUrl, IUpdateDownloadListener listener);

	/**
	 * 设置下载升级包的版本号，本地路径以及下载文件大小 。
	 * 
	 * @param version
	 * @param filePath
	 * @param fileSize
	 */
	void setDownLoadInfo(String version, String filePath, long fileSize);

	/**
	 * 获取当前应用程序的版本名
	 * 
	 * @param context
	 * @return versionName
	 */
	String getVersionName(Context context);

	/**
	 * 取消下载任务
	 */
	void cancelDownload();
}
