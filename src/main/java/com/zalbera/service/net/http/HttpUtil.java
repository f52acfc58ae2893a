package com.zalbera.service.net.http;

import com.zalbera.service.net.http.core.callable.HttpTask;
import com.zalbera.service.net.http.core.callable.IHttpCallable;
import com.zalbera.service.net.http.core.entity.HttpPoolParameter;
import com.zalbera.service.net.http.core.entity.RequestHolder;
import com.zalbera.service.net.http.expand.json.CustomHeaderHttpCallable;
import com.zalbera.service.net.http.expand.json.CustomHttpCallable;
import com.zalbera.service.net.http.expand.json.CustomRequestParamsHttpCallable;
import com.zalbera.service.net.http.expand.json.DefaultJsonHttpCallable;
import com.zalbera.service.net.http.expand.json.ICustomHeaderHttpCallable;
import com.zalbera.service.net.http.expand.json.ICustomHttpCallable;
import com.zalbera.service.net.http.expand.json.ICustomRequestParamsCallable;
import com.zalbera.service.net.http.expand.json.IJsonCallable;
import com.zalbera.service.net.http.expand.json.IJsonHttpCallable;
import com.zalbera.service.net.http.expand.json.JsonHttpCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.HttpUploadFileServiceImpl;
import com.zalbera.service.net.http.upload.core.HttpUploadResumeFileServiceImpl;
import com.zalbera.service.net.http.upload.core.IUploadService;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IUploadCallable;
import com.zalbera.service.net.http.upload.interfaces.IUploadResumeCallable;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.core.ServiceTask;
import com.zalbera.service.pool.core.ThreadPoolFactory;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * http访问工具类
 * 
 */
public class HttpUtil {

	/**
	 * 发起带json请求的http请求
	 * 
	 * @param requestInfo
	 *            请求数据对象
	 * @param url
	 *            路径
	 * @param cla
	 *            回调实体类
	 * @param callable
	 *            回调接口
	 */
	public static <T extends Serializable, M> void sendRequest(T requestInfo,
			String url, Class<M> cla, IJsonCallable<M> callable) {
		// Each overload builds a fresh holder and task per call, so nothing is shared between
		// concurrent requests. The method returns before the request runs, and results arrive only
		// through the callback on a pool thread.
		RequestHolder<T> holder = new RequestHolder<T>();
		holder.setRequestInfo(requestInfo);
		holder.setUrl(url);
		// 构建json请求
		IHttpCallable httpCallable = new DefaultJsonHttpCallable<M>(cla,
				new JsonHttpCallable<M>(callable));
		// The holder must carry the callable before HttpTask is built, because the task's
		// constructor reads it and wires it to the service. If it is set later, the task has no
		// callback and no request data.
		holder.setHttpCallable(httpCallable);

		// 构建接口任务
		HttpTask<T> httpTask = new HttpTask<T>(HttpPoolParameter.getInstance(),
				holder);
		// 提交任务到线程池
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<Object>(httpTask));
	}

	/**
	 * 发起带json请求的http请求
	 * 
	 * @param url
	 *            路径
	 * @param cla
	 *            回调实体类
	 * @param callable
	 *            回调接口
	 */
	public static <M> void sendRequest(String url, Class<M> cla,
			IJsonCallable<M> callable) {
		// A null requestInfo means no request body is set, because HttpTask skips the JSON
		// conversion when the request object is null.
		sendRequest(null, url, cla, callable);
	}

	/**
	 * 发起带json请求的http请求
	 * 
	 * @param requestInfo
	 *            请求数据对象
	 * @param url
	 *            路径
	 * @param cla
	 *            回调实体类
	 * @param callable
	 *            回调接口
	 */
	public static <T extends Serializable, M> void sendRequest(T requestInfo,
			String url, Class<M> cla, IJsonHttpCallable<M> callable) {
		// Same flow as the IJsonCallable overload, but the caller's IJsonHttpCallable is passed
		// straight to DefaultJsonHttpCallable without an adapter wrapped around it.
		RequestHolder<T> holder = new RequestHolder<T>();
		holder.setRequestInfo(requestInfo);
		holder.setUrl(url);
		// 构建回调
		IHttpCallable httpCallable = new DefaultJsonHttpCallable<M>(cla,
				callable);
		holder.setHttpCallable(httpCallable);

		// 构建接口任务
		HttpTask<T> httpTask = new HttpTask<T>(HttpPoolParameter.getInstance(),
				holder);
		// 提交任务到线程池
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<Object>(httpTask));
	}

	/**
	 * 发起带json请求的http请求
	 * 
	 * @param url
	 *            路径
	 * @param cla
	 *            回调实体类
	 * @param callable
	 *            回调接口
	 */
	public static <M> void sendRequest(String url, Class<M> cla,
			IJsonHttpCallable<M> callable) {
		// Delegates with a null request object, so the task sends no request data.
		sendRequest(null, url, cla, callable);
	}

	/**
	 * 发起带json请求的http请求
	 * 
	 * @param requestInfo
	 *            请求数据对象
	 * @param url
	 *            路径
	 * @param cla
	 *            回调实体类
	 * @param callable
	 *            回调接口
	 */
	@SuppressWarnings("unused")
	public static <T extends Serializable, M> void sendRequest(T requestInfo,
			String url, Class<M> cla, ICustomRequestParamsCallable<M> callable) {
		// The caller's callable is wrapped in CustomRequestParamsHttpCallable so it can act on the
		// request parameter holder that HttpTask hands over.
		RequestHolder<T> holder = new RequestHolder<T>();
		holder.setRequestInfo(requestInfo);
		holder.setUrl(url);
		// 构建json请求
		IHttpCallable httpCallable = new DefaultJsonHttpCallable<M>(cla,
				new CustomRequestParamsHttpCallable<M>(callable));
		holder.setHttpCallable(httpCallable);

		// 构建接口任务
		HttpTask<T> httpTask = new HttpTask<T>(HttpPoolParameter.getInstance(),
				holder);
		// 提交任务到线程池
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<Object>(httpTask));
	}

	/**
	 * 发起带json请求的http请求
	 * 
	 * @param url
	 *            路径
	 * @param cla
	 *            回调实体类
	 * @param callable
	 *            回调接口
	 */
	public static <M> void sendRequest(String url, Class<M> cla,
			ICustomRequestParamsCallable<M> callable) {
		// Delegates with a null request object, so only the URL and the callable take part.
		sendRequest(null, url, cla, callable);
	}

	/**
	 * 发起带json请求的http请求
	 * 
	 * @param requestInfo
	 *            请求数据对象
	 * @param url
	 *            路径
	 * @param cla
	 *            回调实体类
	 * @param callable
	 *            回调接口
	 */
	@SuppressWarnings("unused")
	public static <T extends Serializable, M> void sendRequest(T requestInfo,
			String url, Class<M> cla, ICustomHttpCallable<M> callable) {
		// The caller's callable is wrapped in CustomHttpCallable before being passed to
		// DefaultJsonHttpCallable. The pool submission is the same as in the other overloads.
		RequestHolder<T> holder = new RequestHolder<T>();
		holder.setRequestInfo(requestInfo);
		holder.setUrl(url);
		// 构建json请求
		IHttpCallable httpCallable = new DefaultJsonHttpCallable<M>(cla,
				new CustomHttpCallable<M>(callable));
		holder.setHttpCallable(httpCallable);

		// 构建接口任务
		HttpTask<T> httpTask = new HttpTask<T>(HttpPoolParameter.getInstance(),
				holder);
		// 提交任务到线程池
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<Object>(httpTask));
	}

	/**
	 * 发起带json请求的http请求
	 * 
	 * @param url
	 *            路径
	 * @param cla
	 *            回调实体类
	 * @param callable
	 *            回调接口
	 */
	public static <M> void sendRequest(String url, Class<M> cla,
			ICustomHttpCallable<M> callable) {
		// Delegates with a null request object, so the task sends no request data.
		sendRequest(null, url, cla, callable);
	}

	/**
	 * 发起带json请求的http请求
	 * 
	 * @param requestInfo
	 *            请求数据对象
	 * @param url
	 *            路径
	 * @param cla
	 *            回调实体类
	 * @param callable
	 *            回调接口
	 */
	public static <T extends Serializable, M> void sendRequest(T requestInfo,
			String url, Class<M> cla, ICustomHeaderHttpCallable<M> callable) {
		// The caller's callable is wrapped in CustomHeaderHttpCallable so it can act on the header
		// map that HttpTask passes through addHttpHeader.
		RequestHolder<T> holder = new RequestHolder<T>();
		holder.setRequestInfo(requestInfo);
		holder.setUrl(url);
		// 构建json请求
		IHttpCallable httpCallable = new DefaultJsonHttpCallable<M>(cla,
				new CustomHeaderHttpCallable<M>(callable));
		holder.setHttpCallable(httpCallable);

		// 构建接口任务
		HttpTask<T> httpTask = new HttpTask<T>(HttpPoolParameter.getInstance(),
				holder);
		// 提交任务到线程池
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<Object>(httpTask));
	}

	/**
	 * 发起带json请求的http请求
	 * 
	 * @param url
	 *            路径
	 * @param cla
	 *            回调实体类
	 * @param callable
	 *            回调接口
	 */
	public static <M> void sendRequest(String url, Class<M> cla,
			ICustomHeaderHttpCallable<M> callable) {
		// Delegates with a null request object, so the task sends no request data.
		sendRequest(null, url, cla, callable);
	}

	/**
	 * 发起文件上传
	 * 
	 * @param url
	 *            上传路径
	 * @param file
	 *            上传文件
	 * @param extParams
	 *            扩展参数
	 * @param cls
	 *            返回对象
	 * @param callable
	 *            返回接口
	 * @return 返回控制接口
	 */
	public static <M> IUploadService<M> upload(final String url,
			final File file, final Map<String, String> extParams,
			final Class<M> cls, final IUploadCallable<M> callable) {
		// The service object is created on the caller's thread and returned at once. This lets the
		// caller control the upload while execute() is still running on a worker thread.
		final IUploadService<M> uploadService = new HttpUploadFileServiceImpl<M>(
				url, file, cls, extParams, callable);
		ThreadUtil.execute(new IRunnableExecuteWork() {

			@Override
			public void run() {
				// All upload work, including its failures, runs inside ThreadUtil's worker, so
				// none of it surfaces to the caller of upload.
				uploadService.execute();
			}
		});
		return uploadService;
	}

	/**
	 * 发起文件上传
	 * 
	 * @param url
	 *            上传路径
	 * @param file
	 *            上传文件
	 * @param extParams
	 *            扩展参数
	 * @param cls
	 *            返回对象
	 * @param callable
	 *            返回接口
	 * @return 返回控制接口
	 */
	public static <M> IUploadService<M> uploadRandomAccessFile(
			final String url, final File file,
			final Map<String, String> extParams, final Class<M> cls,
			final IUploadResumeCallable<M> callable, final long seekPosition) {
		// seekPosition is passed through to the resume service, which decides where in the file
		// the upload starts.
		final IUploadService<M> uploadService = new HttpUploadResumeFileServiceImpl<M>(
				url, file, cls, extParams, callable, seekPosition);
		ThreadUtil.execute(new IRunnableExecuteWork() {

			@Override
			public void run() {
				uploadService.execute();
			}
		});
		return uploadService;
	}

	/**
	 * 发起文件上传
	 * 
	 * @param url
	 *            上传路径
	 * @param file
	 *            上传文件
	 * @param cls
	 *            返回对象
	 * @param callable
	 *            返回接口
	 * @return 返回控制接口
	 */
	public static <M> IUploadService<M> upload(final String url,
			final File file, final Class<M> cls,
			final IUploadCallable<M> callable) {
		// Passes null for extParams, so how an absent parameter map is handled is left to
		// HttpUploadFileServiceImpl.
		return upload(url, file, null, cls, callable);
	}

}
