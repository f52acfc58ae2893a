/*
 * Uploads one file as a multipart HTTP POST and reports the outcome through upload callbacks held
 * by the superclass. execute creates a fresh HttpPost before handing control to the superclass,
 * and the header, body, upload and abort methods here all work on that request object. The same
 * uploadParams map feeds both the request headers and the string form parts, followed by the file
 * part. The inherited isUpload and cancel flags decide whether a cancel aborts a live request or
 * only notifies the cancel callback, and whether a later exception is reported as a cancel or as a
 * failure.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.orhanobut.logger.Logger;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.net.http.core.HttpException;
import com.zalbera.service.net.http.core.ThreadSafeHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.util.EntityUtils;

public class HttpUploadFileServiceImpl<M> extends AbstractUploadServiceImpl<M> {
	
	private static final String TAG = HttpUploadFileServiceImpl.class.getSimpleName();
	protected HttpPost httpPost;
	private HttpClient httpClient;

	public HttpUploadFileServiceImpl(String url, File uploadFile, Class<M> clazz, Map<String, String> uploadParams, IUploadCallable<M> uploadCallable) {
		super(url, uploadFile, clazz, uploadParams, uploadCallable);

		httpClient = ThreadSafeHttpClient.getHttpClient();
	}

	@Override
	public void execute() {

		// Must run before super.execute(): the header, body and upload methods dereference
		// httpPost and would throw NullPointerException if it were still null.
		httpPost = new HttpPost(url);
		super.execute();
	}

	private StringResponseHandler responseHandler = new StringResponseHandler();
	

	@Override
	public String upload() {

		String responseJson = "";
		try {

			// Set before the request starts so that a cancel arriving during the call aborts the
			// connection instead of only notifying the cancel callback.
			isUpload = true;
			responseJson = httpClient.execute(httpPost, responseHandler);
		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it has to be caught first
			// to keep its own code.
			throw new HttpException(ServiceExceptionCode.clientProtocolCode.getCodeValue(), e.getLocalizedMessage(), e);
		} catch (IOException e) {
			throw new HttpException(ServiceExceptionCode.ioExceptionCode.getCodeValue(), e.getLocalizedMessage(), e);
		} catch (HttpException e) {
			// HttpException is unchecked and already carries a code, such as a status code from
			// the handler, so it is rethrown untouched rather than wrapped by the RuntimeException
			// branch below.
			throw e;
		} catch (RuntimeException e) {

			throw new HttpException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(), e);
		} catch (Exception e) {
			throw new HttpException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(), e);
		}

		return responseJson;
	}

	@Override
	public void constructHttpRequestHeader() {
		// Every entry becomes a header, and a null map adds none; locking on the map only guards
		// this iteration against other code that locks the same map.
		if (uploadParams != null && uploadParams != null) {
			synchronized (uploadParams) {

				for (String key : uploadParams.keySet()) {
					Logger.d("key = " + key + " , value = " + uploadParams.get(key), false);
					httpPost.addHeader(key, uploadParams.get(key));
				}
			}
		}
	}

	@Override
	public void constructHttpRequestBody() {

		// 添加参数
		MultipartEntity mutiEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));

		// With a null map, as in the four-argument HttpUtil.upload, the body holds only the file
		// part.
		if (uploadParams != null) {

			for (String key : uploadParams.keySet()) {

				try {
					mutiEntity.addPart(key, new StringBody(uploadParams.get(key), Charset.forName("UTF-8")));
				} catch (UnsupportedEncodingException e) {

					throw new HttpException(ServiceExceptionCode.unsupportedEncodingCode.getCodeValue(), e.getLocalizedMessage(), e);
				}
			}
		}

		// The file is sent under the part name "file", after all string parts.
		mutiEntity.addPart("file", new FileBody(uploadFile));
		httpPost.setEntity(mutiEntity);

	}

	private void abortRequest() {

		if (httpPost != null && !httpPost.isAborted()) {

			httpPost.abort();
		}

	}

	@Override
	public synchronized boolean cancel() {

		// Both branches leave flag true, so every call returns true.
		boolean flag = true;

		if (cancel) {

			flag = cancel;
		} else {

			cancel = !cancel ? true : false;

			// No request is in flight yet, so there is nothing to abort and the cancel callback is
			// told directly, with false as the second argument.
			if (!isUpload) {

				if (uploadCancelCallable != null) {

					uploadCancelCallable.onCancelUploadFile(uploadFile != null ? uploadFile.getPath() : "", false);
				}

			} else {

				// If the exception from the aborted call reaches handleException, cancel is
				// already true there, so it is reported as a cancel with true.
				isUpload = false;
				abortRequest();
			}
		}

		return flag;
	}

	@Override
	public void handleException(HttpException e) {

		// A set cancel flag means the failure follows a cancel, so it goes to the cancel callback
		// with true instead of being handled as an error.
		if (cancel) {

			if (uploadCancelCallable != null) {

				uploadCancelCallable.onCancelUploadFile(uploadFile != null ? uploadFile.getPath() : "", true);
			}
		} else {

			// cancel() marks the task cancelled and aborts a live request; if no request was in
			// flight it also fires the cancel callback with false before the error is passed on.
			cancel();
			super.handleException(e);
		}
	}

	/**
	 * Turns the response into a string, throwing HttpException for a missing entity or any status
	 * other than 200.
	 */
	private class StringResponseHandler extends BasicResponseHandler {

		/* (non-Javadoc)
		 * @see org.apache.http.impl.client.BasicResponseHandler#handleResponse(org.apache.http.HttpResponse)
		 */
		@Override
		public String handleResponse(final HttpResponse response) {

			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity httpEntity = response.getEntity();

			Header[] headers = response.getAllHeaders();
			Map<String, String> headerMapFromHeadResponse = new HashMap<String, String>();
			for (int i = 0; i < headers.length; i++) {

				headerMapFromHeadResponse.put(headers[i].getName(), headers[i].getValue());
				Logger.d(headers[i].toString(), false);
			}

			// The entity check runs before the status check, so a response with no body fails with
			// the null-object code even when its status is not 200.
			if (httpEntity == null) {
				throw new HttpException(ServiceExceptionCode.httpObjectNullCode.getCodeValue(), "httpEntity is null");
			}

			// 如果返回的状态码不是200，则表示出现了错误
			if (statusCode != HttpStatus.SC_OK) {

				// The HTTP status itself becomes the exception code; for example, a 404 response
				// yields an HttpException with code 404.
				throw new HttpException(statusCode, "response code is not 200." + "responseCode:" + statusCode);

			}

			String json = "";
			// Without an upload callable the body is never read and an empty string is returned.
			if (null != getUploadCallable()) {
				try {
					json = EntityUtils.toString(httpEntity);
				} catch (ParseException e) {
					throw new HttpException(ServiceExceptionCode.jsonParseExceptionCode.getCodeValue(), e.getLocalizedMessage(), e);
				} catch (IOException e) {
					throw new HttpException(ServiceExceptionCode.ioExceptionCode.getCodeValue(), e.getLocalizedMessage(), e);
				}
				Logger.i("onSuccess = " + json, true);
			}

			return json;
		}

	}

}
