/*
 * Receives download events per task, and every method carries the int task id so one listener can
 * tell several downloads apart.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.service.download.entity.DownloadStatus;

/**
 * 下载回调
 *
 */
public interface IDownloadCallable {
	void onDownloadInfoAdd(int taskId);

	void onTotalLengthReceived(int taskId, long total);

	/**
	 * Reports progress as a double percentage together with a speed value as a long.
	 */
	void onCurrentSizeChanged(int taskId, double downloadPercent, long speed);

	void onDownloadStatusChanged(int taskId, DownloadStatus downloadStatus);

	void onDownloadSuccess(int taskId);

	void onDownloadError(int taskId, int errorCode, String message);

	void onDownloadInfoRemove(int taskId);
}
