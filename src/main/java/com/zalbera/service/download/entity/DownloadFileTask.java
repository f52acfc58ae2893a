/*
 * Pairs a download's shared progress record with the HttpTask running it. The service stores one
 * per local path, and pause and cancel reach the request through getHttpTask.
 */
package com.zalbera.service.download.entity;

import com.zalbera.service.net.http.core.callable.HttpTask;

/**
 * 正在进行的下载任务
 */
public class DownloadFileTask {

	private final DownloadItemInfo downloadItemInfo;
	private final HttpTask<?> httpTask;

	public DownloadFileTask(DownloadItemInfo downloadItemInfo, HttpTask<?> httpTask) {
		this.downloadItemInfo = downloadItemInfo;
		this.httpTask = httpTask;
	}

	public String getUrl() {
		return downloadItemInfo.getUrl();
	}

	public String getFilePath() {
		return downloadItemInfo.getFilePath();
	}

	public DownloadItemInfo getDownloadItemInfo() {
		return downloadItemInfo;
	}

	public HttpTask<?> getHttpTask() {
		return httpTask;
	}

	@Override
	public String toString() {
		return "DownloadFileTask [" + downloadItemInfo + "]";
	}
}
