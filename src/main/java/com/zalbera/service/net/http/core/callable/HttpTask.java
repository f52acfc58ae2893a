/*
 * A pooled runnable that performs one HTTP request described by a RequestHolder. The constructor
 * creates a DefaultHttpService, links it both ways with the holder's callable, and lets the
 * callable add parameters and headers. It then serializes the request object to UTF-8 JSON to use
 * as the body. run checks the cancel and pause flags, then executes the service. Any HttpException
 * or RuntimeException goes to the service's handleException and is not rethrown. start wraps the
 * task in a ServiceTask and submits it, and keeps that wrapper for cancel and pause.
 */
package com.zalbera.service.net.http.core.callable;

import com.zalbera.service.download.interfaces.ICancelCallable;
import com.zalbera.service.download.interfaces.IPauseCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.http.core.HttpException;
import com.zalbera.service.net.http.core.entity.RequestHolder;
import com.zalbera.service.net.http.core.entity.RequestParamHolder;
import com.zalbera.service.net.http.core.service.DefaultHttpService;
import com.zalbera.service.net.http.core.service.IHttpService;
import com.zalbera.service.pool.core.RunnableTask;
import com.zalbera.service.pool.core.ServiceTask;
import com.zalbera.service.pool.core.ThreadPoolFactory;
import com.zalbera.service.pool.interfaces.IPoolParameter;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.FastJsonUtil;

import java.io.UnsupportedEncodingException;

/**
 * http任务
 * 
 * @param <T>
 */
public class HttpTask<T> extends RunnableTask {
	private static final String TAG = HttpTask.class.getSimpleName();
	/**
	 * http服务接口对象
	 */
	private IHttpService httpService;
	/**
	 * 是否暂停
	 */
	private boolean isPause = false;
	/**
	 * 是否关闭
	 */
	private boolean isCancel = false;
	/**
	 * http回调接口对象
	 */
	private IHttpCallable httpCallable;
	/**
	 * future任务对象
	 */
	private ServiceTask<BaseEntity<?>> futureTask;

	/**
	 * @param pool
	 *            线程池
	 * @param entity
	 *            实体
	 */
	public HttpTask(IPoolParameter pool, RequestHolder<?> entity) {
		super(pool);
		// A null holder leaves both the service and the callable null, so all wiring below is
		// skipped.
		if (entity != null) {
			httpService = new DefaultHttpService();
			httpCallable = entity.getHttpCallable();
		}
		if (httpCallable != null && httpService != null) {
			// 获取参数集合
			RequestParamHolder paramHolder = httpService
					.getRequestParamSetHolder();
			// 给接口复制参数
			httpCallable.setRequestParam(paramHolder);
			// 设置实际请求地址
			httpService.setUrl(entity.getUrl());
			// The service and the callable refer to each other, so each can reach the other while
			// the request runs.
			httpService.setHttpCallable(httpCallable);
			httpCallable.setHttpService(httpService);
			// 添加可能自行增加的头部信息
			httpCallable.addHttpHeader(httpService.getHttpHeaderMap());

			// 将实体转换为json字符串
			Object requestInfo = entity.getRequestInfo();
			// A null request object, which the url-only sendRequest overloads pass, leaves the
			// request data unset.
			if (requestInfo != null) {
				try {
					String requestJsonInfo = FastJsonUtil.toJson(requestInfo);
					// 设置到请求数据域中
					httpService.setRequestData(requestJsonInfo
							.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// An encoding failure is thrown from the constructor with the JSON parse error
					// code, so no task is created.
					throw new HttpException(
							ServiceExceptionCode.jsonParseExceptionCode
									.getCodeValue(),
							e.getLocalizedMessage(), e);
				}
			}
		}
		// onTaskWait fires at construction, before submission, so the callable always sees wait
		// before start.
		if (httpCallable != null) {
			// 命令回调方法
			httpCallable.onTaskWait();
		}
	}

	@Override
	public void run() {
		Logger.d(TAG, "thread run start thread id=" + Thread.currentThread().getId(), false);
		// Both the cancel and pause throws below fall into the catch blocks, so they are reported
		// through handleException with their own codes.
		try {
			if (httpCallable != null) {
				// 命令回调方法
				httpCallable.onTaskStart();
			}
			// 判断此时是否已取消或暂停，如果是那么抛出一个异常
			if (isCancel) {
				Logger.i(TAG, "task cancel or pause. isCancel:" + isCancel
						+ ";isPause:" + isPause, true);
				throw new HttpException(
						ServiceExceptionCode.taskCancelCode.getCodeValue(),
						"task cancel.");
			}
			// Cancel is checked before pause, so when both flags are set the cancel code is
			// reported.
			if (isPause) {
				Logger.i(TAG, "task cancel or pause. isCancel:" + isCancel
						+ ";isPause:" + isPause, true);
				throw new HttpException(
						ServiceExceptionCode.taskPauseCode.getCodeValue(),
						"task pause.");
			}
			// 运行实际方法
			httpService.execute();
		} catch (HttpException e) {
			// 命令错误回调方法
			httpService.handleException(e);
		} catch (RuntimeException e) {
			// Unchecked failures are wrapped with the default HTTP error code, so they reach the
			// same handleException path as HttpExceptions.
			httpService.handleException(new HttpException(
					ServiceExceptionCode.httpDefaultErrorCode.getCodeValue(), e
							.getLocalizedMessage(), e));
		}
		Logger.d(TAG, "thread run end thread id=" + Thread.currentThread().getId(), false);
	}

	/**
	 * 启动任务
	 */
	public void start() {
		// futureTask is set only here. A task submitted in another way, such as HttpUtil wrapping
		// it in its own ServiceTask, leaves it null, and then cancel and pause do not touch the
		// pool or the service.
		futureTask = new ServiceTask<BaseEntity<?>>(this);
		// 执行任务
		ThreadPoolFactory.getIThreadPoolManager().execute(futureTask);
	}

	public void cancel(ICancelCallable callable) {
		// If the service already reports cancel or pause, this returns at once, so a repeated call
		// registers no callback and reports nothing.
		if (httpService.isCancel() || httpService.isPause()) {
			return;
		}
		if (callable != null && httpCallable != null) {
			httpCallable.setCancelCallable(callable);
		}
		if (futureTask != null) {
			// 从线程池删除任务，以免重复调用
			boolean remove = ThreadPoolFactory.getIThreadPoolManager()
					.removeTask(futureTask);
			// 尝试取消
			httpService.cancel();
			// When removeTask reports that the queued task was removed, run will never be called,
			// so the cancel error is sent to the callable here. A task that is already running is
			// stopped only through httpService.cancel.
			if (remove) {
				if (httpCallable != null) {
					// 命令回调方法
					httpCallable.onHttpError(new HttpException(
							ServiceExceptionCode.taskCancelCode.getCodeValue(),
							"task cancel success."));
				}
			}
		}
	}

	public void pause(IPauseCallable callable) {
		if (httpService.isCancel() || httpService.isPause()) {
			return;
		}
		if (callable != null && httpCallable != null) {
			httpCallable.setPauseCallable(callable);
		}
		if (futureTask != null) {
			// 从线程池删除任务，以免重复调用
			boolean remove = ThreadPoolFactory.getIThreadPoolManager()
					.removeTask(futureTask);
			// 尝试暂停
			httpService.pause();
			// This follows the cancel path, but uses the pause code and httpService.pause.
			if (remove) {
				if (httpCallable != null) {
					// 命令回调方法
					httpCallable.onHttpError(new HttpException(
							ServiceExceptionCode.taskPauseCode.getCodeValue(),
							"task pause success."));
				}
			}
		}
	}

	/**
	 * 获取httpcallable接口
	 * 
	 * @return httpcallable接口
	 */
	public IHttpCallable getHttpCallable() {
		return this.httpCallable;
	}

}
