/*
 * Life-cycle listener for a download: a status change at start, then the total length, throttled
 * progress, and one of success, pause or error. Every call carries the same DownloadItemInfo.
 */
package com.zalbera.service.download.interfaces;

import com.zalbera.service.download.entity.DownloadItemInfo;

/**
 * 下载过程回调（在下载线程中调用）
 */
public interface IDownloadServiceCallable {

	void onDownloadStatusChanged(DownloadItemInfo downloadItemInfo);

	void onTotalLengthReceived(DownloadItemInfo downloadItemInfo);

	/**
	 * @param downloadPercent 已完成的百分比（0-100），总长度未知时为 -1
	 * @param speed           当前速度（字节/秒）
	 */
	void onCurrentSizeChanged(DownloadItemInfo downloadItemInfo, double downloadPercent, long speed);

	void onDownloadSuccess(DownloadItemInfo downloadItemInfo);

	void onDownloadPause(DownloadItemInfo downloadItemInfo);

	void onDownloadError(DownloadItemInfo downloadItemInfo, int errorCode, String errorMessage);
}
