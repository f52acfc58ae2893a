/*
 * Static helpers that turn a URL, an optional Serializable request body and a response class into
 * work for the shared thread pools. Each body-taking sendRequest overload builds a RequestHolder
 * and wraps the caller's callback in an adapter chosen by the callback's interface type. It then
 * wraps that adapter in a DefaultJsonHttpCallable bound to the response class and submits an
 * HttpTask to the pool manager. The upload helpers instead build an upload service, submit a
 * runnable that calls its execute method, and return that same service. The shorter sendRequest
 * forms only forward a null body to the matching full overload.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.service.net.http.core.callable.HttpTask;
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
import com.zalbera.service.net.http.upload.core.HttpUploadResumeFileServiceImpl;
import com.zalbera.service.net.http.upload.core.IUploadService;
import com.zalbera.service.net.http.upload.interfaces.IUploadResumeCallable;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.core.ServiceTask;
import com.zalbera.service.pool.core.ThreadPoolFactory;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public class HttpUtil {

	/**
	 * IJsonCallable callbacks get two layers: JsonHttpCallable adapts the callback, and
	 * DefaultJsonHttpCallable wraps that adapter together with tClass, the target type M.
	 */
	public static <T extends Serializable,M> void sendRequest(T jsonObject,String requestUrl,Class<M> tClass,final IJsonCallable<M> callable) {
		RequestHolder<T> holder = new RequestHolder<T>();
		holder.setRequestInfo(jsonObject);
		holder.setUrl(requestUrl);
		holder.setHttpCallable(new DefaultJsonHttpCallable<M>(tClass,
				new JsonHttpCallable<M>(callable)));
		// Each request is given the parameter object from HttpPoolParameter.getInstance() rather
		// than settings of its own.
		HttpTask<RequestHolder> httpTask = new HttpTask<RequestHolder>(
				HttpPoolParameter.getInstance(), holder);
		// The task is wrapped in a ServiceTask and passed to the pool manager, and this method
		// returns void, so the caller sees results only through the callback.
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<HttpTask<RequestHolder>>(httpTask));
	}


	public static <M> IUploadService<M> upload(String requestUrl,
			final File file, final Map<String, String> params,Class<M> tClass,final IUploadCallable<M> callable) {
		// The service must be final because the anonymous runnable below captures it, and the
		// caller gets this same instance back as the return value.
		final HttpUploadFileServiceImpl<M> service = new HttpUploadFileServiceImpl<M>(requestUrl,file, tClass,params,callable);
		ThreadUtil.execute(new  IRunnableExecuteWork(
				) {
					@Override
					public void run() {
						service.execute();
					}
				});
		// Returned once ThreadUtil.execute has taken the runnable, so the caller holds the object
		// whose execute the submitted work calls.
		return service;
	}
	/**上传文件（断点续传）
	 * @param requestUrl
	 * @param file
	 * @param params
	 * @param tClass
	 * @param callable
	 * @param currentLength
	 */
	public static <M> IUploadService<M> uploadRandomAccessFile(
			String requestUrl, final File file,final Map<String,String> params, Class<M> tClass,
			IUploadResumeCallable<M> callable, long currentLength) {
		// currentLength is passed unchanged to the resume service along with the other arguments,
		// and this method does not check it against the file.
		final HttpUploadResumeFileServiceImpl<M> service = new HttpUploadResumeFileServiceImpl<M>(requestUrl,file,tClass,params, callable,currentLength);
		ThreadUtil.execute(new IRunnableExecuteWork() {
			
			@Override
			public void run() {
				service.execute();
			}
		});
		return service;
	}

	public static <M> IUploadService<M> upload(String requestUrl,
			final File file, Class<M> tClass,final IUploadCallable<M> callable) {
		// Forwards null for params, so how a missing map is handled is left to
		// HttpUploadFileServiceImpl.
		return upload(requestUrl, file, null, tClass, callable);
	}

	public static <M> void sendRequest(String requestUrl, Class<M> tClass,
			final IJsonCallable<M> callable) {
		// Passing null as the body still picks the IJsonCallable overload, because Java chooses
		// the overload by the callback's static type.
		sendRequest(null, requestUrl, tClass, callable);

	}


	public static <T extends Serializable, M> void sendRequest(
			T jsonObject, String requestUrl, Class<M> tClass,
			final IJsonHttpCallable<M> callable) {
		RequestHolder<T> holder = new RequestHolder<T>();
		holder.setRequestInfo(jsonObject);
		holder.setUrl(requestUrl);
		// IJsonHttpCallable goes to DefaultJsonHttpCallable directly, with no adapter layer,
		// unlike the other body-taking overloads.
		holder.setHttpCallable(new DefaultJsonHttpCallable<M>(tClass, callable));
		HttpTask<RequestHolder> httpTask = new HttpTask<RequestHolder>(
				HttpPoolParameter.getInstance(), holder);
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<HttpTask<RequestHolder>>(httpTask));
	}


	public static <M> void sendRequest(String requestUrl, Class<M> tClass,
			final IJsonHttpCallable<M> callable) {
		sendRequest(null, requestUrl, tClass, callable);

	}


	public static <T extends Serializable, M> void sendRequest(
			T jsonObject, String requestUrl, Class<M> tClass,
			final ICustomRequestParamsCallable<M> callable) {
		RequestHolder<T> holder = new RequestHolder<T>();
		holder.setRequestInfo(jsonObject);
		holder.setUrl(requestUrl);
		// Here the adapter layer is CustomRequestParamsHttpCallable, and the rest of the request
		// setup matches the other overloads.
		holder.setHttpCallable(new DefaultJsonHttpCallable<M>(tClass, 
				new CustomRequestParamsHttpCallable<M>(callable)));
		HttpTask<RequestHolder> httpTask = new HttpTask<RequestHolder>(
				HttpPoolParameter.getInstance(), holder);
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<HttpTask<RequestHolder>>(httpTask));
	}


	public static <M> void sendRequest(String requestUrl, Class<M> tClass,
			final ICustomRequestParamsCallable<M> callable) {
		sendRequest(null, requestUrl, tClass, callable);

	}


	public static <T extends Serializable, M> void sendRequest(
			T jsonObject, String requestUrl, Class<M> tClass,
			final ICustomHttpCallable<M> callable) {
		RequestHolder<T> holder = new RequestHolder<T>();
		holder.setRequestInfo(jsonObject);
		holder.setUrl(requestUrl);
		// Same setup as the other body-taking overloads, with CustomHttpCallable as the adapter
		// layer.
		holder.setHttpCallable(new DefaultJsonHttpCallable<M>(tClass, 
				new CustomHttpCallable<M>(callable)));
		HttpTask<RequestHolder> httpTask = new HttpTask<RequestHolder>(
				HttpPoolParameter.getInstance(), holder);
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<HttpTask<RequestHolder>>(httpTask));
	}


	public static <M> void sendRequest(String requestUrl, Class<M> tClass,
			final ICustomHttpCallable<M> callable) {
		sendRequest(null, requestUrl, tClass, callable);

	}


	public static <T extends Serializable, M> void sendRequest(
			T jsonObject, String requestUrl, Class<M> tClass,
			final ICustomHeaderHttpCallable<M> callable) {
		RequestHolder<T> holder = new RequestHolder<T>();
		holder.setRequestInfo(jsonObject);
		holder.setUrl(requestUrl);
		// Same setup again, with CustomHeaderHttpCallable adapting the callback.
		holder.setHttpCallable(new DefaultJsonHttpCallable<M>(tClass, 
				new CustomHeaderHttpCallable<M>(callable)));
		HttpTask<RequestHolder> httpTask = new HttpTask<RequestHolder>(
				HttpPoolParameter.getInstance(), holder);
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<HttpTask<RequestHolder>>(httpTask));
	}


	/**
	 * Last null-body shortcut; like the others it only fixes jsonObject to null and delegates.
	 */
	public static <M> void sendRequest(String requestUrl, Class<M> tClass,
			final ICustomHeaderHttpCallable<M> callable) {
		sendRequest(null, requestUrl, tClass, callable);

	}

}
