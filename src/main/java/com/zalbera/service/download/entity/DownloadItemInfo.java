/*
 * Progress record for one download, updated by the download thread and read by callers through
 * callbacks or tasks. The mutable fields are volatile, so readers see the latest writes without
 * locking.
 */
package com.zalbera.service.download.entity;

/**
 * 一个下载任务的当前状态
 */
public class DownloadItemInfo {

	private final String url;
	private final String filePath;
	/**
	 * Stays waitting until the request begins.
	 */
	private volatile DownloadStatus status = DownloadStatus.waitting;
	private volatile long totalLength = -1;
	/**
	 * Before the request, the size of an existing partial file; during transfer, all bytes on disk
	 * including that prefix.
	 */
	private volatile long currentLength;

	public DownloadItemInfo(String url, String filePath) {
		this.url = url;
		this.filePath = filePath;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	public DownloadStatus getStatus() {
		return status;
	}

	public void setStatus(DownloadStatus status) {
		this.status = status;
	}

	/**
	 * 文件总长度（字节），未知时为 -1
	 */
	public long getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}

	/**
	 * 已下载的长度（字节）
	 */
	public long getCurrentLength() {
		return currentLength;
	}

	public void setCurrentLength(long currentLength) {
		this.currentLength = currentLength;
	}

	@Override
	public String toString() {
		return "DownloadItemInfo [url=" + url + ", filePath=" + filePath + ", status=" + status + ", currentLength="
				+ currentLength + ", totalLength=" + totalLength + "]";
	}
}
