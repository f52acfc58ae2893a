/*
 * Runs one file upload on a pool thread. execute() checks the cancel flag and the required fields,
 * opens the file only to reject an empty one, then calls the subclass hooks in a fixed order
 * (header, body, upload) and parses the returned text into clazz with fastjson. The outcome goes
 * to uploadCallable: onSuccess with the parsed object and the file path, or onFailed through
 * handleException with an error code. Subclasses implement the three package-private abstract
 * methods and read the protected fields set by the constructor or the setters.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.net.http.core.HttpException;
import com.zalbera.service.net.http.upload.core.IUploadService;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 定长发送文件
 * 
 * @param <M>
 */
public abstract class AbstractUploadServiceImpl<M> implements IUploadService<M>
{
    private static final String className = AbstractUploadServiceImpl.class.getSimpleName();

    /**
     * Static and not final, so assigning it changes the value for every instance at once.
     */
    public static String contentType = "binary/octet-stream";

    protected String url;

    protected Map<String, String> uploadParams;

    protected File uploadFile;

    protected Class<M> clazz;

    protected IUploadCallable<M> uploadCallable;

    protected IUploadCancelCallable<M> uploadCancelCallable;

    /**
     * Read once, at the start of the pool work; when already true the run returns without calling
     * either callback.
     */
    protected boolean cancel = false;

    protected boolean isUpload = false;

    /**
     * These hooks run on the pool thread, after the file has passed the non-empty check, in the
     * order header, body, upload; upload() returns the raw response text that execute() parses as
     * JSON.
     */
    abstract void constructHttpRequestHeader();

    abstract String upload();

    abstract void constructHttpRequestBody();

    /**
     * uploadCancelCallable is not set here; assign it with setUploadCancelCallable. A null url,
     * file or clazz is accepted here and is only reported, as httpObjectNullCode, when the work
     * runs.
     */
    public AbstractUploadServiceImpl(String url, File uploadFile, Class<M> clazz, Map<String, String> uploadParams,
            IUploadCallable<M> uploadCallable)
    {
        this.url = url;
        this.uploadFile = uploadFile;
        this.clazz = clazz;
        this.uploadParams = uploadParams;
        this.uploadCallable = uploadCallable;
    }

    /**
     * 客户端取消上传的callback
     * 
     * @return
     */
    public IUploadCancelCallable<M> getUploadCancelCallable()
    {
        return uploadCancelCallable;
    }

    /**
     * 客户端取消上传的callback
     */
    public void setUploadCancelCallable(IUploadCancelCallable<M> uploadCancelCallable)
    {
        this.uploadCancelCallable = uploadCancelCallable;
    }

    @Override
    public void execute()
    {

        // The whole upload is handed to ThreadUtil as one unit of work; execute() itself does no
        // file or network I/O.
        ThreadUtil.execute(new IRunnableExecuteWork()
        {
            @Override
            public void run()
            {

                FileInputStream fis = null;
                try
                {
                    if (cancel)// 避免还没开始上传时，就取消bug
                    {
                        return;
                    }
                    // Checked inside the work rather than in the constructor, so a value changed
                    // by setUrl or setUploadParams before the work starts is the one used.
                    if (clazz == null || uploadFile == null || url == null)
                    {
                        Logger.i("execute clazz = " + clazz + ", uploadFile = " + uploadFile + ", url = "
                                + url);
                        throw new HttpException(ServiceExceptionCode.httpObjectNullCode.getCodeValue(),
                                " upload clazz = " + clazz + ", uploadFile = " + uploadFile + ", url = " + url);
                    }

                    // The stream stays local to this method and is only used for the size test;
                    // the hooks never receive it, and finally closes it.
                    fis = new FileInputStream(uploadFile);
                    // A zero-byte file gives available() == 0 and fails with fileUploadFailedCode
                    // before any hook runs.
                    if (fis.available() <= 0)// 判断文件，如果为空，不允许上传
                    {
                        Logger.i("execute clazz = " + clazz + ", uploadFile = " + uploadFile + ", url = "
                                + url + ";upload file [" + uploadFile.getName() + " ]size must >0");
                        throw new HttpException(ServiceExceptionCode.fileUploadFailedCode.getCodeValue(),
                                "upload file [" + uploadFile.getName() + " ]size must >0");
                    }

                    // 构造请求头
                    constructHttpRequestHeader();

                    // 构造请求体
                    constructHttpRequestBody();

                    // 上传请求
                    String resultJson = upload();

                    // A parse failure is only logged, so onSuccess still runs, with result null;
                    // callbacks must accept a null result.
                    M result = null;
                    try
                    {
                        result = JSON.parseObject(resultJson, clazz);
                    }
                    catch (Exception e)
                    {
                        Logger.e(e.getLocalizedMessage(), e);
                    }

                    if (uploadCallable != null)
                    {
                        uploadCallable.onSuccess(result, uploadFile.getPath());
                    }

                }
                catch (HttpException e)
                {
                    // An HttpException from the checks or the hooks keeps its own error code.
                    handleException(e);
                }
                catch (Exception e)
                {
                    // Any other exception, such as a FileNotFoundException when opening the file,
                    // is wrapped with defaultExceptionCode. An exception thrown by
                    // uploadCallable.onSuccess also ends up here, so the same callback then
                    // receives onFailed as well.
                    handleException(new HttpException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(), e));
                }
                finally
                {
                    if (fis != null)
                    {
                        try
                        {
                            // A close failure is only printed and does not change the reported
                            // outcome.
                            fis.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }

        });

    }

    public IUploadCallable<M> getUploadCallable()
    {
        return uploadCallable;
    }

    public void setUploadCallable(IUploadCallable<M> uploadCallable)
    {
        this.uploadCallable = uploadCallable;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public Map<String, String> getUploadParams()
    {
        return uploadParams;
    }

    public void setUploadParams(Map<String, String> uploadParams)
    {
        this.uploadParams = uploadParams;
    }

    /**
     * Passes the code, the message and the file path, or null when no file is set; with no
     * callback the failure is dropped.
     */
    public void handleException(HttpException e)
    {
        if (uploadCallable != null)
        {
            uploadCallable.onFailed(e.getErrorCode(), e.getLocalizedMessage(),
                    uploadFile != null ? uploadFile.getPath() : null);
        }
    }

    public boolean isCancel()
    {
        return cancel;
    }

    public boolean isUpload()
    {
        return isUpload;
    }
}
