/*
 * Holds the shared state of a cancellable upload work item: the upload service, a cancel callable,
 * and flags for whether the upload finished or was cancelled. The flag accessors are synchronized,
 * so a worker thread and a cancelling thread see each other's changes. Subclasses define how
 * cancel() stops the work.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.service.net.http.upload.core.IUploadService;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IUploadCancelCallable;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;

public abstract class AbstractUploadRandomAccessFileTask implements IRunnableExecuteWork {
	protected IUploadService<HttpUploadAPIRsp> iUploadService;

	protected IUploadCancelCallable<HttpUploadAPIRsp> iUploadCancelCallable;
	
	private boolean uploaded = false;
	private boolean cancelled = false;
	
	public IUploadCancelCallable<HttpUploadAPIRsp> getiUploadCancelCallable()
	{
		return iUploadCancelCallable;
	}
	
	/**
	 * isCancel and isIscancel both return the same cancelled flag.
	 */
	public synchronized boolean isCancel()
	{
		return cancelled;
	}
	
	public synchronized boolean isIscancel() {
		return cancelled;
	}
	
	public synchronized boolean isUpload() {
		return uploaded;
	}

	public synchronized void setIscancel(boolean cancelled)
	{
		// Writes only when the value changes; either way the flag ends equal to the argument.
		if(cancelled != this.cancelled)
		{
			this.cancelled = cancelled;
		}
	}
	
	public synchronized void setUpload(boolean uploaded) {
		this.uploaded = uploaded;
	}

	public void setiUploadCancelCallable(IUploadCancelCallable<HttpUploadAPIRsp> iUploadCancelCallable)
	{
		this.iUploadCancelCallable = iUploadCancelCallable;
	}

	/**
	 * Subclasses decide how cancelling acts, for example through the stored cancel callable.
	 */
	public abstract void cancel();
}
