/*
 * Runs a file upload on a background worker and reports the parsed response or an error through an
 * IUploadCallable. execute hands ThreadUtil a task that checks the cancel flag, rejects a null
 * url, file or class, and opens the file to reject an empty one. It then calls the subclass hooks
 * constructHttpRequestHeader, constructHttpRequestBody and upload, in that order. The response
 * text is parsed with fastjson into the class given at construction. Exceptions other than
 * HttpException are wrapped with the default code and passed to handleException.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.net.http.core.HttpException;
import com.zalbera.service.net.http.upload.core.IUploadService;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

public abstract class AbstractUploadServiceImpl<M> implements IUploadService<M> {

    private static final String logTag = "AbstractUploadServiceImpl";

    /**
     * Read only once, when the worker task starts, so setting it after that point does not stop an
     * upload already under way.
     */
    protected boolean cancel = false;
    protected boolean isUpload = false;
    protected String url;
    protected File uploadFile;
    protected Class<M> clazz;
    protected Map<String, String> uploadParams;
    protected IUploadCallable<M> uploadCallable;
    protected IUploadCancelCallable<M> uploadCancelCallable;

    /**
     * Static and not final, so one value is shared by every instance and subclass.
     */
    public static String contentType = "binary/octet-stream";

    public AbstractUploadServiceImpl(String url, File uploadFile, Class<M> clazz,
                                     Map<String, String> uploadParams, IUploadCallable<M> uploadCallable) {
        this.url = url;
        this.uploadFile = uploadFile;
        this.clazz = clazz;
        this.uploadParams = uploadParams;
        this.uploadCallable = uploadCallable;
    }

    @Override
    public void execute() {

        // Asynchronous: execute returns at once, and the result arrives later on the worker thread
        // through the callback.
        ThreadUtil.execute(new IRunnableExecuteWork() {
            @Override
            public void run() {
                FileInputStream uploadInputStream = null;
                M m = null;
                try {
                    // Returning here fires neither onSuccess nor onFailed, so a cancelled upload
                    // reports nothing through uploadCallable.
                    if (cancel == true) {
                        return;
                    }
                    // The message records each of the three values, so a null one shows up as, for
                    // example, "uploadFile = null".
                    if (clazz == null || uploadFile == null || url == null) {
                        LogUtils.i("execute clazz = " + clazz + ", uploadFile = " + uploadFile + ", url = " + url);
                        throw new HttpException(ServiceExceptionCode.httpObjectNullCode.getCodeValue(),
                                " upload clazz = " + clazz + ", uploadFile = " + uploadFile + ", url = " + url);
                    }
                    // The stream is opened only for the size check below and is not passed to the
                    // hooks. A missing file throws here and is reported with the default code.
                    uploadInputStream = new FileInputStream(uploadFile);

                    // A zero-length file gives available() == 0 and is reported with
                    // fileUploadFailedCode before any request is built.
                    if (uploadInputStream.available() <= 0) {
                        LogUtils.i("execute clazz = " + clazz + ", uploadFile = " + uploadFile
                                + ", url = " + url + ";upload file [" + uploadFile.getName() + " ]size must >0");
                        throw new HttpException(ServiceExceptionCode.fileUploadFailedCode.getCodeValue(), "upload file [" + uploadFile.getName() + " ]size must >0");
                    }

                    // The header and the body must be built before upload() is called. All three
                    // hooks run on the worker thread.
                    constructHttpRequestHeader();

                    constructHttpRequestBody();

                    String responseString = upload();

                    // A parse failure is only logged, so m stays null and onSuccess still runs
                    // with a null result. Callbacks must therefore accept null.
                    try {
                        m = JSON.parseObject(responseString, clazz);
                    } catch (Exception e) {
                        LogUtils.e(e.getLocalizedMessage(), e);
                    }
                    onSuccess(m);
                } catch (HttpException e) {
                    handleException(e);
                } catch (Exception e) {
                    // Wraps anything that is not already an HttpException with
                    // defaultExceptionCode.
                    handleException(new HttpException(
                            ServiceExceptionCode.defaultExceptionCode.getCodeValue(), e));
                } finally {
                    // The stream is closed on every path, including cancellation and failure. A
                    // close error is only printed, not reported to the callback.
                    if (uploadInputStream != null) {
                        try {
                            uploadInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            private void onSuccess(M m) {
                if (uploadCallable != null) {
                    // uploadFile has already been checked as non-null by this point, so getPath()
                    // is safe to call here.
                    uploadCallable.onSuccess(m, uploadFile.getPath());
                }

            }
        });
    }

    /**
     * Package-private, so only subclasses in this package can implement it. It returns the raw
     * response text that execute parses into clazz.
     */
    abstract String upload();

    abstract void constructHttpRequestBody();

    abstract void constructHttpRequestHeader();

    public IUploadCallable<M> getUploadCallable() {
        return uploadCallable;
    }

    public IUploadCancelCallable<M> getUploadCancelCallable() {
        return uploadCancelCallable;
    }

    public Map<String, String> getUploadParams() {
        return uploadParams;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reports the error code, message and file path; the path is null when uploadFile is null.
     */
    public void handleException(HttpException httpException) {
        // When no callback is set, the error is dropped without any report.
        if (uploadCallable != null) {
            uploadCallable.onFailed(httpException.getErrorCode(),
                    httpException.getLocalizedMessage(), uploadFile == null ? null : uploadFile.getPath());
        }
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUploadCallable(IUploadCallable<M> uploadCallable) {
        this.uploadCallable = uploadCallable;
    }

    public void setUploadCancelCallable(IUploadCancelCallable<M> uploadCancelCallable) {
        this.uploadCancelCallable = uploadCancelCallable;
    }

    public void setUploadParams(Map<String, String> uploadParams) {
        this.uploadParams = uploadParams;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
