/*
 * Resumable upload that runs synchronously on the thread calling execute. It checks its inputs and
 * builds a POST carrying the caller's headers plus a Content-Range. It streams the file from
 * seekPosition through FileRangeEntity on the shared ThreadSafeHttpClient, then parses a 200 body
 * into M. cancel may come from another thread: it sets a volatile flag that execute and writeTo
 * check, and aborts the published request. Every failure funnels into fail, which reports onFailed
 * with a service code or the HTTP status.
 */
package com.zalbera.service.net.http.upload.core;

import com.alibaba.fastjson.JSON;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.http.core.HttpException;
import com.zalbera.service.net.http.core.ThreadSafeHttpClient;
import com.zalbera.service.net.http.upload.interfaces.IUploadResumeCallable;
import com.zalbera.service.utils.common.io.IOUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Map;

/**
 * 断点续传上传：从 seekPosition 开始把文件余下部分作为二进制请求体 POST 到 url。
 * 请求头：uploadParams 的每一项，加上 Content-Range: bytes 起点-终点/总长。
 * 响应码 200 时把响应体用 fastjson 解析成 M 交给回调。
 */
public class HttpUploadResumeFileServiceImpl<M> implements IUploadService<M> {
	private static final String TAG = HttpUploadResumeFileServiceImpl.class.getSimpleName();
	/**
	 * Bytes read from the file per write and per progress report.
	 */
	private static final int BUFFER_SIZE = 8192;

	private final String url;
	private final File uploadFile;
	private final Class<M> clazz;
	private final Map<String, String> uploadParams;
	private final IUploadResumeCallable<M> callable;
	/**
	 * Byte offset where sending resumes; never negative after construction.
	 */
	private final long seekPosition;

	/**
	 * Volatile because cancel() runs on another thread. httpPost is published only once fully
	 * built, so cancel can abort it.
	 */
	private volatile boolean cancel = false;
	private volatile HttpPost httpPost;

	public HttpUploadResumeFileServiceImpl(String url, File uploadFile, Class<M> clazz,
			Map<String, String> uploadParams, IUploadResumeCallable<M> callable, long seekPosition) {
		this.url = url;
		this.uploadFile = uploadFile;
		this.clazz = clazz;
		this.uploadParams = uploadParams;
		this.callable = callable;
		// A seek of -5 is stored as 0, so sending starts from the beginning.
		this.seekPosition = seekPosition < 0 ? 0 : seekPosition;
	}

	@Override
	public void execute() {
		// Taken before the try, so every failure callback gets the path, or null when there is no
		// file.
		String localPath = uploadFile == null ? null : uploadFile.getPath();
		try {
			if (url == null || uploadFile == null || clazz == null) {
				throw new HttpException(ServiceExceptionCode.httpObjectNullCode.getCodeValue(),
						"url = " + url + ", uploadFile = " + uploadFile + ", clazz = " + clazz);
			}
			final long total = uploadFile.length();
			// isFile is false for a missing file or a directory. A seek equal to the length passes
			// and sends an empty body, while a seek past the length fails with
			// fileUploadFailedCode.
			if (!uploadFile.isFile() || seekPosition > total) {
				throw new HttpException(ServiceExceptionCode.fileUploadFailedCode.getCodeValue(),
						"upload file " + uploadFile + " missing or seek position " + seekPosition + " beyond " + total);
			}
			// Skips all network work if cancel came first.
			if (cancel) {
				throw new HttpException(ServiceExceptionCode.taskCancelCode.getCodeValue(), "task cancel.");
			}
			HttpPost post = new HttpPost(url);
			if (uploadParams != null) {
				for (Map.Entry<String, String> e : uploadParams.entrySet()) {
					post.addHeader(e.getKey(), e.getValue());
				}
			}
			// With a file of 1000 bytes and a seek of 400, the header is "bytes 400-999/1000" and
			// the body is 600 bytes. Math.max keeps the end from falling below the start.
			post.addHeader("Content-Range", "bytes " + seekPosition + "-" + Math.max(total - 1, seekPosition) + "/" + total);
			post.setEntity(new FileRangeEntity(total));
			// Published only after headers and entity are set, so cancel() aborts a complete
			// request.
			httpPost = post;
			HttpResponse response = ThreadSafeHttpClient.getHttpClient().execute(post);
			int code = response.getStatusLine().getStatusCode();
			// The body is read whatever the status, so the response entity is consumed before the
			// status is judged.
			String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
			if (code != 200) {
				// The HTTP status itself becomes the error code, so a 500 reaches onFailed as 500.
				throw new HttpException(code, "response code is not 200. responseCode:" + code);
			}
			M result = null;
			try {
				// A parse failure is only logged; the upload still counts as done and onSuccess
				// receives null.
				result = JSON.parseObject(body, clazz);
			} catch (RuntimeException e) {
				Logger.w(TAG, e.getLocalizedMessage(), e);
			}
			if (callable != null) {
				callable.onSuccess(result, localPath);
			}
		} catch (HttpException e) {
			fail(e.getErrorCode(), e.getLocalizedMessage(), localPath);
		} catch (IOException e) {
			// An IOException after cancel, whether from abort or from writeTo, is reported as
			// taskCancelCode rather than ioExceptionCode.
			fail(cancel ? ServiceExceptionCode.taskCancelCode.getCodeValue()
					: ServiceExceptionCode.ioExceptionCode.getCodeValue(), e.getLocalizedMessage(), localPath);
		} catch (RuntimeException e) {
			// Any other runtime failure, including one thrown by the callback, is reported with
			// defaultExceptionCode.
			fail(ServiceExceptionCode.defaultExceptionCode.getCodeValue(), e.getLocalizedMessage(), localPath);
		}
	}

	private void fail(int code, String message, String localPath) {
		Logger.w(TAG, "upload failed code=" + code + ", " + message);
		if (callable != null) {
			callable.onFailed(code, message, localPath);
		}
	}

	@Override
	public synchronized boolean cancel() {
		cancel = true;
		HttpPost post = httpPost;
		if (post != null && !post.isAborted()) {
			post.abort();
		}
		return true;
	}

	/**
	 * 从 seekPosition 起写出文件余下部分，并报告进度
	 */
	private class FileRangeEntity extends AbstractHttpEntity {
		/**
		 * File length measured once in execute; the Content-Range header uses the same figure.
		 */
		private final long total;

		FileRangeEntity(long total) {
			this.total = total;
			setContentType("binary/octet-stream");
		}

		@Override
		public boolean isRepeatable() {
			// Each writeTo opens and seeks the file anew, so the client may send the entity more
			// than once.
			return true;
		}

		@Override
		public long getContentLength() {
			// A 1000-byte file with a seek of 400 gives 600.
			return total - seekPosition;
		}

		@Override
		public InputStream getContent() throws IOException {
			// Only writeTo produces content.
			throw new UnsupportedOperationException("write only entity");
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			// Opened per call and closed in finally, even when the write fails or is cancelled.
			RandomAccessFile raf = new RandomAccessFile(uploadFile, "r");
			try {
				raf.seek(seekPosition);
				byte[] buffer = new byte[BUFFER_SIZE];
				long position = seekPosition;
				int n;
				while ((n = raf.read(buffer)) != -1) {
					// Checked after each read and before writing, so cancel stops within one
					// buffer. The IOException reaches execute and is reported as cancelled.
					if (cancel) {
						throw new IOException("upload cancelled.");
					}
					out.write(buffer, 0, n);
					position += n;
					if (callable != null) {
						// Reports the absolute file offset, not bytes sent in this run. With a
						// seek of 400 and 600 bytes read, the first call is onProgress(1000, 1000,
						// path).
						callable.onProgress(position, total, uploadFile.getPath());
					}
				}
				out.flush();
			} finally {
				IOUtils.closeQuietly(raf);
			}
		}

		@Override
		public boolean isStreaming() {
			// Content comes from the reopened file rather than a one-shot stream.
			return false;
		}
	}
}
