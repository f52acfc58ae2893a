/*
 * Base class for HTTP callbacks. It holds the service, the cancel and pause callbacks, and the
 * retry counters, and gives log-only or empty defaults for every hook, so a subclass overrides
 * only the hooks it needs. HttpTask's constructor calls setRequestParam, setHttpService and
 * addHttpHeader in that order, then onTaskWait. onTaskStart follows when run begins.
 */
package com.zalbera.service.net.http.core.callable;

import com.zalbera.service.download.interfaces.ICancelCallable;
import com.zalbera.service.download.interfaces.IPauseCallable;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.http.core.entity.RequestParamHolder;
import com.zalbera.service.net.http.core.service.IHttpService;

import java.util.Map;

/**
 * 抽象基础http任务类
 * 
 */
public abstract class AbstractHttpCallable implements IHttpCallable {
	private static final String TAG = AbstractHttpCallable.class
			.getSimpleName();
	/**
	 * 最大错误出发重试次数
	 */
	protected int retryMaxCount = 3;
	/**
	 * 重试次数
	 */
	protected int retryCount;
	/**
	 * http服务接口
	 */
	protected IHttpService httpService;
	/**
	 * 取消回调
	 */
	protected ICancelCallable cancelCallable;
	/**
	 * 暂停回调
	 */
	protected IPauseCallable pauseCallable;

	/**
	 * Does nothing by default. HttpTask passes the service's parameter holder here before it sets
	 * the URL, so a subclass can add request parameters at this point.
	 */
	@Override
	public void setRequestParam(RequestParamHolder paramHolder) {

	}

	/**
	 * Gets the service's live header map, so a subclass that overrides this method can put extra
	 * request headers into it.
	 */
	@Override
	public void addHttpHeader(Map<String, String> headerMap) {
		Logger.d(TAG, "addHttpHeader" + headerMap, false);
	}

	@Override
	public boolean filterResponseData(Long code) {
		Logger.d(TAG, "execute filterResponseData", false);
		// The default answer is false for every code.
		return false;
	}

	@Override
	public void onResponseHeader(Map<String, String> headerMap) {
		Logger.d(TAG, "headerFields:" + headerMap, false);
	}

	@Override
	public void onTaskWait() {
		Logger.i(TAG, "task wait .", false);
	}

	@Override
	public void onTaskStart() {
		Logger.i(TAG, "task start .", false);
	}

	/**
	 * 获取httpservice
	 * 
	 * @return httpservice
	 */
	public IHttpService getHttpService() {
		return httpService;
	}

	/**
	 * HttpTask passes in the same service that it executes, so getHttpService returns the service
	 * that is running this callable.
	 */
	@Override
	public void setHttpService(IHttpService httpService) {
		this.httpService = httpService;
	}

	/**
	 * HttpTask.cancel sets this before it asks the service to cancel, so the callback is in place
	 * when the cancellation is reported.
	 */
	@Override
	public void setCancelCallable(ICancelCallable callable) {
		cancelCallable = callable;
	}

	/**
	 * HttpTask.pause sets this before it asks the service to pause, in the same way as the cancel
	 * callback.
	 */
	@Override
	public void setPauseCallable(IPauseCallable callable) {
		pauseCallable = callable;
	}

}
