/*
 * Download service contract in which tasks are identified by local file path, so one path has at
 * most one running download. In DownloadServiceImpl, pause and cancel give their results through
 * their callables once the transfer has stopped.
 */
package com.zalbera.service.download.interfaces;

import com.zalbera.service.download.entity.DownloadFileTask;
import com.zalbera.service.download.entity.SimpleDownloadInfo;
import com.zalbera.service.pool.interfaces.IPoolParameter;

import java.util.List;

/**
 * 下载服务
 */
public interface IDownloadService {

	/**
	 * 开始（或续传）下载 url 到 filePath；被过滤、参数不对或该文件已在下载时返回 null
	 */
	DownloadFileTask download(String url, String filePath, IPoolParameter poolParameter);

	void pause(SimpleDownloadInfo<?> info, IPauseCallable callable);

	void cancel(SimpleDownloadInfo<?> info, ICancelCallable callable);

	/**
	 * 正在进行的任务（副本）
	 */
	List<DownloadFileTask> getAllDownloading();

	boolean isDownloading(String filePath);

	void addDownloadFileFilter(IDownloadFileFilter filter);

	void removeDownloadFileFilter(IDownloadFileFilter filter);
}
