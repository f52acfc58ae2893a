/*
 * Base for an upload job that runs on the worker pool, holding the cancel callable and the upload
 * service that subclasses use, plus two state flags. Each flag is read and written under the
 * object's lock, so the worker and a cancelling thread see a consistent value. Subclasses supply
 * run() and cancel().
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.net.http.upload.core.IUploadService;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;

public abstract class AbstractUploadRandomAccessFileTask implements IRunnableExecuteWork {

	protected cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IUploadCancelCallable<HttpUploadAPIRsp> iUploadCancelCallable;

	protected IUploadService<HttpUploadAPIRsp> iUploadService;

	public cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IUploadCancelCallable<HttpUploadAPIRsp> getiUploadCancelCallable() {
		return iUploadCancelCallable;
	}

	public void setiUploadCancelCallable(
			cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IUploadCancelCallable<HttpUploadAPIRsp> iUploadCancelCallable) {
		this.iUploadCancelCallable = iUploadCancelCallable;
	}

	public abstract void cancel();

	private boolean iscancel = false;

	/**
	 * isCancel and isIscancel both return the same cancel flag.
	 */
	public synchronized boolean isCancel() {
		return iscancel;
	}

	public synchronized boolean isIscancel() {
		return iscancel;
	}

	public synchronized void setIscancel(boolean iscancel) {
		this.iscancel = iscancel;
	}

	private boolean isUpload = false;

	public synchronized boolean isUpload() {
		return isUpload;
	}

	public synchronized void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

}
