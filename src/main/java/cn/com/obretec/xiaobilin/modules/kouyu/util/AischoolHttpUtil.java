/*
 * Starts asynchronous JSON calls and file uploads against the service. Each call method wraps the
 * request and URL in a RequestHolder and attaches a DefaultJsonHttpCallable built from the
 * response class and a callback adapter. It then submits an HttpTask to the shared thread pool and
 * returns at once. The variants differ in two ways: whether the URL is prefixed with the stored
 * server address from AppSharedPreferencesConfigUtil, and which adapter is used,
 * NoHeadSimpleJsonHttpCallable or SimpleJsonHttpCallable.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.util;

import cn.com.obretec.xiaobilin.modules.kouyu.model.HttpUploadAPIRsp;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.UploadInfo;
import cn.com.obretec.xiaobilin.modules.kouyu.model.UploadResult;

import com.zalbera.aischool.service.entity.BaseResponse;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.net.http.HttpUtil;
import com.zalbera.service.net.http.core.callable.HttpTask;
import com.zalbera.service.net.http.core.entity.HttpPoolParameter;
import com.zalbera.service.net.http.core.entity.RequestHolder;
import com.zalbera.service.net.http.expand.json.DefaultJsonHttpCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IUploadCallable;
import com.zalbera.service.pool.core.ServiceTask;
import com.zalbera.service.pool.core.ThreadPoolFactory;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public class AischoolHttpUtil extends HttpUtil {

	private static final String logTag = AischoolHttpUtil.class.getSimpleName();

	/**
	 * Uses url exactly as given, so the caller supplies the full address; results reach callback
	 * through NoHeadSimpleJsonHttpCallable.
	 */
	public static <T extends Serializable, M extends BaseResponse<M>> void callAllInterface(
			T request, String url, Class<M> clazz,
			final ISimpleJsonCallable<M> callback) {

		RequestHolder<T> requestHolder = new RequestHolder<T>();
		requestHolder.setRequestInfo(request);
		requestHolder.setUrl(url);
		requestHolder
				.setHttpCallable(new DefaultJsonHttpCallable<M>(clazz,
						new NoHeadSimpleJsonHttpCallable<M>(callback)));

		HttpTask<T> httpTask = new HttpTask<T>(
				HttpPoolParameter.getInstance(), requestHolder);
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<M>(httpTask));
	}

	public static <T extends Serializable, M extends BaseResponse<M>> void callInterface(
			T request, String url, Class<M> clazz,
			final ISimpleJsonCallable<M> callback) {

		AppSharedPreferencesConfigUtil sharedPreferencesUtil = SingletonFactory
				.getInstance(AppSharedPreferencesConfigUtil.class);
		// getIp returns an empty string when no address was saved, and absUrl is then just url.
		// With a saved base B and url /x the request goes to B/x; no separator is inserted.
		String ip = sharedPreferencesUtil.getIp();

		String absUrl = ip + url;
		RequestHolder<T> requestHolder = new RequestHolder<T>();
		requestHolder.setRequestInfo(request);
		requestHolder.setUrl(absUrl);
		requestHolder
				.setHttpCallable(new DefaultJsonHttpCallable<M>(clazz,
						new NoHeadSimpleJsonHttpCallable<M>(callback)));

		HttpTask<T> httpTask = new HttpTask<T>(
				HttpPoolParameter.getInstance(), requestHolder);
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<M>(httpTask));
	}

	/**
	 * Resolves the URL the same way as callInterface, then delegates, so the header-adding path is
	 * shared with callers that already hold an absolute URL.
	 */
	public static <T extends Serializable, M extends BaseResponse<M>> void callInterfaceAddHead(
			T request, String url, Class<M> clazz,
			final ISimpleJsonCallable<M> callback) {
		AppSharedPreferencesConfigUtil sharedPreferencesUtil = SingletonFactory
				.getInstance(AppSharedPreferencesConfigUtil.class);
		String ip = sharedPreferencesUtil.getIp();
		String absUrl = ip + url;
		callInterfaceAddHeadWithAbsUrl(request, absUrl, clazz, callback);

	}

	public static <T extends Serializable, M extends BaseResponse<M>> void callInterfaceAddHeadWithAbsUrl(
			T request, String url, Class<M> clazz,
			final ISimpleJsonCallable<M> callback) {
		RequestHolder<T> requestHolder = new RequestHolder<T>();
		requestHolder.setRequestInfo(request);
		requestHolder.setUrl(url);
		requestHolder
				.setHttpCallable(new DefaultJsonHttpCallable<M>(clazz,
						new SimpleJsonHttpCallable<M>(new ISimpleJsonCallable<M>() {

							@Override
							public void onFailed(int errorCode,
									String errorMessage) {

								if (callback != null) {
									callback.onFailed(errorCode, errorMessage);
								}

							}

							@Override
							public void onSuccess(M baseResponse) {
								if (baseResponse != null){
									// A response whose result code equals
									// AppConstants.AUTH_FAILED_CODE is dropped, and callback
									// receives neither onSuccess nor onFailed for it. Responses
									// that are null or lack a ServerResult are still passed to
									// onSuccess.
									if(baseResponse.getServerResult() != null) {
									// 认证失败的响应不再回调
									if (AppConstants.AUTH_FAILED_CODE.equals(baseResponse.getServerResult().getResultCode())) {

									}else{
										if (callback != null) {
											callback.onSuccess(baseResponse);
										}
									}
									}else{
										if (callback != null) {
											callback.onSuccess(baseResponse);
										}
								}
								}
								else{
									if (callback != null) {
										callback.onSuccess(baseResponse);
									}
								}
							}
						})));

		HttpTask<T> httpTask = new HttpTask<T>(
				HttpPoolParameter.getInstance(), requestHolder);
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<M>(httpTask));
	}

	/**
	 * Sent as the dirType parameter of every upload.
	 */
	public static final String UPLOAD_DIR_TYPE = "2";

	/**
	 * 上传文件接口
	 * */
	public static void upload(String uploadUrlField, File uploadFile,
			Map<String, String> requestParameterMap,
			final IHttpUploadCallable callback) {
		// Writes into the caller's map, so the map must be mutable and non-null, and any dirType
		// already present is overwritten.
		requestParameterMap.put("dirType", UPLOAD_DIR_TYPE);
		// For a base B the request goes to B/FileStorage/httpUploadFile; the base is joined as
		// given, with no slash handling.
		String url = uploadUrlField + "/FileStorage/httpUploadFile";
		upload(url, uploadFile, requestParameterMap, UploadResult.class,
				new IUploadCallable<UploadResult>() {
					@Override
					public void onFailed(int errorCode, String errorMessage,
							String tag) {
						if (callback != null) {

							callback.onFailed(errorCode, errorMessage, tag);
						}
					}

					@Override
					public void onSuccess(UploadResult data, String tag) {
						// A transfer that yields no UploadResult is turned into a failure with
						// fileUploadFailedCode and a null message, keeping the tag.
						if (data != null) {
							if (callback != null) {

								callback.onSuccess(data);
							}
						} else {
							onFailed(
									ServiceExceptionCode.fileUploadFailedCode
											.getCodeValue(),
									null, tag);
						}
					}
				});

	}

	@SuppressWarnings("unused")
	private static UploadInfo buildUploadInfo(HttpUploadAPIRsp uploadAPIRsp,
			String filePath) {

		// Returns null when there is no response or no successful file.
		if (uploadAPIRsp == null || uploadAPIRsp.getSuccFiles() == null
				|| uploadAPIRsp.getSuccFiles().size() <= 0) {
			return null;
		}

		UploadInfo uploadInfo = new UploadInfo();

		// 只取第一个上传成功的文件
		for (String requestId : uploadAPIRsp.getSuccFiles().keySet()) {

			// Keeps only the first entry the map's iterator yields. For the default HashMap that
			// order is unspecified, so with several successes the one picked is arbitrary.
			uploadInfo.setRemoteId(requestId);
			uploadInfo.setRemoteURL(uploadAPIRsp.getSuccFiles().get(requestId));
			uploadInfo.setFilePath(filePath);
			break;

		}

		return uploadInfo;
	}
}
