/*
 * Runs file downloads as HttpTask GET requests and keeps at most one task per local path in a
 * shared map. The map entry is made under a lock in download and removed by the callback when the
 * transfer succeeds, fails, pauses or is cancelled. The callback asks for a resume offset when the
 * file already exists, then streams the body to disk, checking the pause and cancel flags between
 * buffers. Pause and cancel surface as HttpExceptions with task codes, which onHttpError routes to
 * the matching result callbacks. Filters can veto a download before any task exists.
 */
package com.zalbera.service.download.core;

import com.zalbera.service.download.entity.DownloadFileTask;
import com.zalbera.service.download.entity.DownloadItemInfo;
import com.zalbera.service.download.entity.DownloadStatus;
import com.zalbera.service.download.entity.SimpleDownloadInfo;
import com.zalbera.service.download.interfaces.ICancelCallable;
import com.zalbera.service.download.interfaces.IDownloadFileFilter;
import com.zalbera.service.download.interfaces.IDownloadService;
import com.zalbera.service.download.interfaces.IDownloadServiceCallable;
import com.zalbera.service.download.interfaces.IPauseCallable;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.http.core.HttpException;
import com.zalbera.service.net.http.core.callable.AbstractHttpCallable;
import com.zalbera.service.net.http.core.callable.HttpTask;
import com.zalbera.service.net.http.core.entity.RequestHolder;
import com.zalbera.service.net.http.core.entity.RequestParamHolder;
import com.zalbera.service.net.http.core.entity.RequestType;
import com.zalbera.service.net.http.core.service.IHttpService;
import com.zalbera.service.pool.interfaces.IPoolParameter;
import com.zalbera.service.utils.common.io.IOUtils;
import com.zalbera.service.utils.file.FileUtil;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 基于 HttpTask 的下载服务：GET 下载到本地文件；文件已存在时带 RANGE 头续传
 * （响应 206 时追加，200 时从头写）。每个本地文件同时只有一个任务。
 */
public class DownloadServiceImpl implements IDownloadService {
	private static final String TAG = DownloadServiceImpl.class.getSimpleName();
	/**
	 * Each read fills at most this many bytes, and they are written before the next pause/cancel
	 * check.
	 */
	private static final int BUFFER_SIZE = 8192;
	/**
	 * Minimum milliseconds between mid-stream progress reports; the final report after the loop is
	 * sent regardless of this interval.
	 */
	private static final long PROGRESS_INTERVAL = 500;

	/**
	 * Receives status, length, progress and result events; may be null, in which case every call
	 * to it is skipped.
	 */
	private final IDownloadServiceCallable callable;
	/**
	 * Keyed by local file path; an entry means a download for that path is in progress. Only the
	 * http callback's terminal paths remove entries.
	 */
	private final Map<String, DownloadFileTask> tasks = new ConcurrentHashMap<String, DownloadFileTask>();
	/**
	 * Copy-on-write lets download iterate the filters while other threads add or remove them,
	 * without a lock.
	 */
	private final List<IDownloadFileFilter> filters = new CopyOnWriteArrayList<IDownloadFileFilter>();

	public DownloadServiceImpl(IDownloadServiceCallable callable) {
		this.callable = callable;
	}

	@Override
	public DownloadFileTask download(String url, String filePath, IPoolParameter poolParameter) {
		// Bad arguments return null instead of throwing, the same result a filtered or duplicate
		// download gets.
		if (url == null || filePath == null) {
			Logger.w(TAG, "download url = " + url + ", filePath = " + filePath);
			return null;
		}
		// Every filter must accept; the first rejection returns before any task or map entry is
		// created.
		for (IDownloadFileFilter filter : filters) {
			if (!filter.accept(url, filePath)) {
				Logger.i(TAG, "download filtered, url = " + url, false);
				return null;
			}
		}
		// The lock makes the containsKey check and the put one step, so two concurrent calls for
		// the same path cannot both start a task.
		synchronized (tasks) {
			if (tasks.containsKey(filePath)) {
				Logger.i(TAG, "file is downloading, filePath = " + filePath, false);
				return null;
			}
			DownloadItemInfo info = new DownloadItemInfo(url, filePath);
			File file = new File(filePath);
			// An existing file's length becomes the resume offset for the RANGE header; a missing
			// path or a directory starts at 0.
			info.setCurrentLength(file.isFile() ? file.length() : 0);
			RequestHolder<Void> holder = new RequestHolder<Void>();
			holder.setUrl(url);
			holder.setHttpCallable(new DownloadHttpCallable(info));
			HttpTask<Void> httpTask = new HttpTask<Void>(poolParameter, holder);
			DownloadFileTask task = new DownloadFileTask(info, httpTask);
			// The entry is stored before start, so a very fast terminal callback still finds it to
			// remove.
			tasks.put(filePath, task);
			httpTask.start();
			return task;
		}
	}

	@Override
	public void pause(SimpleDownloadInfo<?> info, IPauseCallable pauseCallable) {
		// A null info is treated like a path with no running task.
		DownloadFileTask task = info == null ? null : tasks.get(info.getFilePath());
		if (task == null) {
			if (pauseCallable != null) {
				pauseCallable.onFailed(info, ServiceExceptionCode.objectNullCode.getCodeValue(), "no downloading task.");
			}
			return;
		}
		// The cast holds because download always installs a DownloadHttpCallable.
		DownloadHttpCallable httpCallable = (DownloadHttpCallable) task.getHttpTask().getHttpCallable();
		// A second pause or cancel is refused while one is pending, so the info stored by the
		// first request is not replaced.
		if (httpCallable.isStopping()) {
			if (pauseCallable != null) {
				pauseCallable.onFailed(info, ServiceExceptionCode.paramsErrorCode.getCodeValue(), "task is stopping.");
			}
			return;
		}
		// Stored so the result callbacks in onHttpError get the caller's own object, including its
		// data.
		httpCallable.setSimpleDownloadInfo(info);
		// The read loop in onSuccess checks isPause before each write and throws a taskPauseCode
		// HttpException, which onHttpError turns into the pause callbacks.
		task.getHttpTask().pause(pauseCallable);
	}

	@Override
	public void cancel(SimpleDownloadInfo<?> info, ICancelCallable cancelCallable) {
		DownloadFileTask task = info == null ? null : tasks.get(info.getFilePath());
		if (task == null) {
			if (cancelCallable != null) {
				cancelCallable.onFailed(info, ServiceExceptionCode.objectNullCode.getCodeValue(), "no downloading task.");
			}
			return;
		}
		DownloadHttpCallable httpCallable = (DownloadHttpCallable) task.getHttpTask().getHttpCallable();
		if (httpCallable.isStopping()) {
			if (cancelCallable != null) {
				cancelCallable.onFailed(info, ServiceExceptionCode.paramsErrorCode.getCodeValue(), "task is stopping.");
			}
			return;
		}
		httpCallable.setSimpleDownloadInfo(info);
		task.getHttpTask().cancel(cancelCallable);
	}

	@Override
	public List<DownloadFileTask> getAllDownloading() {
		// Returns a snapshot, so later map changes do not affect the caller's list.
		return new ArrayList<DownloadFileTask>(tasks.values());
	}

	@Override
	public boolean isDownloading(String filePath) {
		return filePath != null && tasks.containsKey(filePath);
	}

	@Override
	public void addDownloadFileFilter(IDownloadFileFilter filter) {
		// Null and an equal filter already present are ignored, so each filter runs at most once
		// per download.
		if (filter != null && !filters.contains(filter)) {
			filters.add(filter);
		}
	}

	@Override
	public void removeDownloadFileFilter(IDownloadFileFilter filter) {
		filters.remove(filter);
	}

	/**
	 * 一个下载任务的 http 回调：把响应体写入文件并报告进度和状态
	 */
	private class DownloadHttpCallable extends AbstractHttpCallable {
		private final DownloadItemInfo info;
		/**
		 * Written on the caller's thread by pause/cancel and read on the download thread, hence
		 * volatile; null until such a request arrives.
		 */
		private volatile SimpleDownloadInfo<?> simpleDownloadInfo;

		DownloadHttpCallable(DownloadItemInfo info) {
			this.info = info;
		}

		void setSimpleDownloadInfo(SimpleDownloadInfo<?> simpleDownloadInfo) {
			this.simpleDownloadInfo = simpleDownloadInfo;
		}

		/**
		 * False while the http service does not exist yet; true once it has been told to pause or
		 * cancel.
		 */
		boolean isStopping() {
			IHttpService service = getHttpService();
			return service != null && (service.isCancel() || service.isPause());
		}

		/**
		 * The volatile is read once into a local, so a concurrent set cannot change it between the
		 * null check and the return.
		 */
		private SimpleDownloadInfo<?> simpleInfo() {
			SimpleDownloadInfo<?> s = simpleDownloadInfo;
			if (s == null) {
				SimpleDownloadInfo<String> created = new SimpleDownloadInfo<String>();
				created.setUrl(info.getUrl());
				created.setFilePath(info.getFilePath());
				s = created;
			}
			return s;
		}

		private void changeStatus(DownloadStatus status) {
			info.setStatus(status);
			if (callable != null) {
				callable.onDownloadStatusChanged(info);
			}
		}

		@Override
		public void setRequestParam(RequestParamHolder paramHolder) {
			// Always a GET; response data checking is off because onSuccess streams the body
			// straight to the file.
			paramHolder.setRequestType(RequestType.Get);
			paramHolder.setCheckResponseData(false);
		}

		@Override
		public void addHttpHeader(Map<String, String> headerMap) {
			// The offset is sent as a bare byte count, and only when a partial file exists.
			if (info.getCurrentLength() > 0) {
				headerMap.put("RANGE", String.valueOf(info.getCurrentLength()));
			}
		}

		@Override
		public void onTaskStart() {
			changeStatus(DownloadStatus.downloading);
		}

		@Override
		public void onSuccess(HttpEntity entity, int responseCode) {
			File file = new File(info.getFilePath());
			// The parent directory must exist before the stream is opened; failure throws with
			// initFileCode and ends as a failed download in onHttpError.
			if (!FileUtil.makeDir(file.getParentFile())) {
				throw new HttpException(ServiceExceptionCode.initFileCode.getCodeValue(),
						"create dir " + file.getParent() + " failed.");
			}
			// Append only on 206 with an existing file; any other success code such as 200
			// rewrites the file from byte 0.
			boolean append = responseCode == 206 && file.isFile();
			long current = append ? file.length() : 0;
			long contentLength = entity.getContentLength();
			info.setCurrentLength(current);
			// Total is the bytes already on disk plus this body: resuming at 1000 with a 4000-byte
			// body gives 5000. A body length of -1 leaves the total unknown.
			info.setTotalLength(contentLength < 0 ? -1 : current + contentLength);
			if (callable != null) {
				callable.onTotalLengthReceived(info);
			}
			InputStream in = null;
			OutputStream out = null;
			try {
				in = entity.getContent();
				out = new FileOutputStream(file, append);
				byte[] buffer = new byte[BUFFER_SIZE];
				long lastTime = System.currentTimeMillis();
				long lastLength = current;
				int n;
				while ((n = in.read(buffer)) != -1) {
					// Checked before each buffer is written, so the thrown exception stops the
					// transfer with all bytes so far on disk, and a later download of the same
					// path resumes from them.
					if (httpService.isCancel()) {
						throw new HttpException(ServiceExceptionCode.taskCancelCode.getCodeValue(), "task cancel.");
					}
					if (httpService.isPause()) {
						throw new HttpException(ServiceExceptionCode.taskPauseCode.getCodeValue(), "task pause.");
					}
					out.write(buffer, 0, n);
					current += n;
					info.setCurrentLength(current);
					long now = System.currentTimeMillis();
					if (now - lastTime >= PROGRESS_INTERVAL) {
						// Speed is bytes since the last report per second: 64000 bytes over 500 ms
						// gives 128000.
						reportProgress(current, (current - lastLength) * 1000 / (now - lastTime));
						lastTime = now;
						lastLength = current;
					}
				}
				// Closed explicitly so a failing close raises an IOException and is reported;
				// setting it to null keeps finally from closing it again.
				out.close();
				out = null;
				// The final report always goes out; elapsed is at least 1 ms so the division
				// cannot be by zero.
				long elapsed = Math.max(System.currentTimeMillis() - lastTime, 1);
				reportProgress(current, (current - lastLength) * 1000 / elapsed);
			} catch (IOException e) {
				throw new HttpException(ServiceExceptionCode.ioExceptionCode.getCodeValue(), e.getLocalizedMessage(), e);
			} finally {
				IOUtils.closeQuietly(out);
				IOUtils.closeQuietly(in);
			}
			// Removed before the success callbacks, so isDownloading is already false for this
			// path when listeners run.
			tasks.remove(info.getFilePath());
			changeStatus(DownloadStatus.finished);
			if (callable != null) {
				callable.onDownloadSuccess(info);
			}
		}

		private void reportProgress(long current, long speed) {
			if (callable != null) {
				long total = info.getTotalLength();
				// Percent is -1 when the total is unknown; 2500 of 5000 bytes gives 50.0.
				double percent = total > 0 ? current * 100.0 / total : -1;
				callable.onCurrentSizeChanged(info, percent, speed);
			}
		}

		@Override
		public void onHttpResponseError(int responseCode) {
			// Every terminal path removes the entry, freeing the path for a new download.
			tasks.remove(info.getFilePath());
			changeStatus(DownloadStatus.failed);
			if (callable != null) {
				callable.onDownloadError(info, responseCode, "http response code " + responseCode);
			}
		}

		@Override
		public void onHttpError(HttpException e) {
			tasks.remove(info.getFilePath());
			int code = e.getErrorCode();
			// Cancel leaves the status unchanged and notifies only cancelCallable, with the
			// caller's info when one was set.
			if (code == ServiceExceptionCode.taskCancelCode.getCodeValue()) {
				Logger.i(TAG, "download cancelled:" + info, true);
				if (cancelCallable != null) {
					cancelCallable.onSuccess(simpleInfo());
				}
			} else if (code == ServiceExceptionCode.taskPauseCode.getCodeValue()) {
				changeStatus(DownloadStatus.pause);
				if (callable != null) {
					callable.onDownloadPause(info);
				}
				if (pauseCallable != null) {
					pauseCallable.onSuccess(simpleInfo());
				}
			} else {
				Logger.w(TAG, "download failed:" + info + ", code=" + code + ", " + e.getLocalizedMessage());
				changeStatus(DownloadStatus.failed);
				if (callable != null) {
					callable.onDownloadError(info, code, e.getLocalizedMessage());
				}
			}
		}
	}
}
