package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;

/**
 * Checks for, downloads and installs app updates. setDownLoadInfo supplies the URL, the target
 * path and the expected size before a download.
 */
public interface IUpdateManager {

	/**
	 * 设置下载信息.
	 * 
	 * @param downLoadUrl 下载链接地址 
	 * @param filePath 下载要保存到本地的文件全路径
	 * @param fileSize 大小
	 */
	void setDownLoadInfo(String downLoadUrl, String filePath, long fileSize);

	/**
	 * 检查是否有新版本.
	 * @param context
	 * @param listener 回调函数
	 */
	void checkUpdate(Context context, IUpdateCheckListener listener);

	/**
	 * 更新.
	 */
	boolean startUpdate(Context context);

	/**
	 * 下载更新文件
	 * 
	 * @param context
	 * @param url
	 * @param listener
	 */
	void downloadUpdateFile(Context context, String url,
			IUpdateDownloadListener listener);

	/**
	 * 取消下载
	 */
	void cancelDownload();
	
	/**
	 * 获取app版本名字
	 * @param context  上下文对象
	 * @return app当前版本
	 */
	String getVersionName(Context context);  
}
