/*
 * Uploads one file as a multipart HTTP POST through a shared HttpClient, filling in the hooks of
 * AbstractUploadServiceImpl. Every upload parameter is sent twice: once as a request header and
 * once as a UTF-8 text part, followed by the file under the part name "file". The response handler
 * returns the body only for status 200, and every kind of error is turned into an HttpException.
 * cancel, upload and handleException share the cancel and isUpload flags to decide whether to
 * abort the live request or only report the cancellation.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.blankj.utilcode.util.LogUtils;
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
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * HTTP 文件上传实现类<br>
 * 
 */
public class HttpUploadFileServiceImpl<M> extends AbstractUploadServiceImpl<M> {

    private static final String TAG = HttpUploadFileServiceImpl.class.getSimpleName();

    /**
     * Shared client from ThreadSafeHttpClient; this class never shuts it down.
     */
    private HttpClient httpClient = ThreadSafeHttpClient.getHttpClient();
    private StringResponseHandler responseHandler = new StringResponseHandler();
    /**
     * Null until execute runs; the header, body and upload hooks all use it, and abortRequest
     * checks it for null.
     */
    protected HttpPost httpPost;

    /**
     * 初始化构造器
     * 
     * @param url 请求地址
     * @param uploadFile 要上传的文件
     * @param mClass
     * @param uploadParams 上传参数
     * @param callable 回调函数
     */
    public HttpUploadFileServiceImpl(String url, File uploadFile, Class<M> mClass, Map<String, String> uploadParams,
            IUploadCallable<M> callable) {
        super(url, uploadFile, mClass, uploadParams, callable);
    }

    @Override
    public void execute() {
        // A new HttpPost on each execute means a rerun never reuses an aborted request.
        httpPost = new HttpPost(url);
        super.execute();
    }

    @Override
    public void constructHttpRequestHeader() {
        if (this.uploadParams == null) {
            return;
        }
        if (this.uploadParams != null) {
            // Iteration is synchronized on the map itself, so other code that locks the same map
            // can't change it during the loop; the body loop below takes no such lock.
            synchronized (this.uploadParams) {
                for (String key : this.uploadParams.keySet()) {
                    LogUtils.d("key = " + key + " , value = " + this.uploadParams.get(key), Boolean.FALSE);
                    // For example, {token: t} yields a header "token: t" here and a text part
                    // named "token" in the body.
                    httpPost.addHeader(key, this.uploadParams.get(key));//设置头部
                }
            }
        }
    }

    @Override
    public void constructHttpRequestBody() {
        // BROWSER_COMPATIBLE mode with UTF-8 text; the null boundary lets the entity generate its
        // own.
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
                Charset.forName("UTF-8"));
        if (this.uploadParams != null) {
            for (String key : this.uploadParams.keySet()) {
                try {//设置参数
                    entity.addPart(key, new StringBody(this.uploadParams.get(key), Charset.forName("UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    // The checked encoding error is rethrown as an unchecked HttpException
                    // carrying the unsupported-encoding code.
                    throw new HttpException(ServiceExceptionCode.unsupportedEncodingCode.getCodeValue(),
                            e.getLocalizedMessage(), e);
                }
            }
        }
        // The file part is always added last, after all text parts, under the fixed name "file".
        entity.addPart("file", new FileBody(this.uploadFile));//设置file，上传文件，使用了file字段

        this.httpPost.setEntity(entity);
    }

    /**
     * Turns a response into its body string and logs every header at debug level.
     */
    private class StringResponseHandler extends BasicResponseHandler {
        @Override
        public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            HttpEntity httpEntity = response.getEntity();
            Header[] headers = response.getAllHeaders();
            Map<String, String> maps = new HashMap<String, String>();
            for (int i = 0; i < headers.length; i++) {
                maps.put(headers[i].getName(), headers[i].getValue());
                LogUtils.d(headers[i].toString(), Boolean.FALSE);
            }
            String responseString = "";
            // A missing entity fails even when the status is 200.
            if (httpEntity == null) {
                throw new HttpException(ServiceExceptionCode.httpObjectNullCode.getCodeValue(),
                        "httpEntity is null");
            }

            if (statusCode == HttpStatus.SC_OK) {
                // With no upload callable the body isn't read, and the empty string is returned.
                if (HttpUploadFileServiceImpl.this.getUploadCallable() != null) {
                    try {
                        // 获取到数据了
                        responseString = EntityUtils.toString(httpEntity);
                    } catch (ParseException e) {
                        throw new HttpException(ServiceExceptionCode.jsonParseExceptionCode.getCodeValue(), e
                                .getLocalizedMessage(), e);
                    } catch (IOException e) {
                        throw new HttpException(ServiceExceptionCode.ioExceptionCode.getCodeValue(), e
                                .getLocalizedMessage(), e);
                    }
                    LogUtils.i("onNetSuccess = " + responseString, Boolean.TRUE);
                }
            } else {
                // Any other status, including other 2xx codes such as 201, raises an HttpException
                // that carries the status as its code.
                throw new HttpException(statusCode, "response code is not 200." + "responseCode:" + statusCode);
            }
            return responseString;
        }
    }

    @Override
    public String upload() {
        try {
            // isUpload is set before the blocking execute, so a concurrent cancel knows there is a
            // live request to abort.
            isUpload = true;
            return this.httpClient.execute(this.httpPost, this.responseHandler);
        } catch (ClientProtocolException e) {
            throw new HttpException(ServiceExceptionCode.clientProtocolCode.getCodeValue(), e.getLocalizedMessage(),
                    e);
        } catch (IOException e) {
            throw new HttpException(ServiceExceptionCode.ioExceptionCode.getCodeValue(), e.getLocalizedMessage(), e);
        } catch (HttpException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new HttpException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(), e);
        } catch (Exception e) {
            throw new HttpException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(), e);
        }
    }

    @Override
    public void handleException(HttpException e) {
        // Once cancelled, a failure is reported to the cancel callable with flag true instead of
        // being treated as an error.
        if (this.cancel) {
            if (this.uploadCancelCallable != null) {
                this.uploadCancelCallable.onCancelUploadFile(this.uploadFile != null ? this.uploadFile.getPath()
                        : "", true);
            }
        } else {
            // cancel runs first, setting the flag and aborting or reporting as it would for a user
            // cancel, and then the base class handles the error.
            cancel();
            super.handleException(e);
        }
    }

    private void abortRequest() {
        if (null != httpPost) {
            if (!httpPost.isAborted()) {
                httpPost.abort();
            }
        }
    }

    @Override
    public synchronized boolean cancel() {
        // Repeat calls return true with no side effects.
        if (this.cancel) {
            return this.cancel;
        }
        this.cancel = !this.cancel;

        // Before the upload starts there is no request to abort, so the cancel callable gets the
        // file path (or "" with no file) and flag false.
        if (!this.isUpload) {
            if (null != this.uploadCancelCallable) {
                this.uploadCancelCallable.onCancelUploadFile(this.uploadFile != null ? this.uploadFile.getPath()
                        : "", false);
            }
            return true;
        }

        // isUpload is cleared and the in-flight POST is aborted, which makes the blocking execute
        // in upload fail with an exception.
        this.isUpload = false;

        if (null != httpPost) {
            abortRequest();
        }
        return true;
    }
}
