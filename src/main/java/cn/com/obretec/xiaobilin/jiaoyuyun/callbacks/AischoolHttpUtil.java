/*
 * Static entry points for JSON HTTP calls and file uploads. sendRequest wraps the request object
 * in a RequestHolder with a JSON callable for the response class and submits an HttpTask to the
 * shared thread pool. callInterface prefixes the interface name with the platform IP from
 * AiSchoolConfigurator. The upload overloads add the FileStorage path and the dirType and unzip
 * parameters, then reach the five-argument upload with HttpUploadAPIRsp as the response type.
 * cancel finds a task in uploadTasks by its url.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.jiaoyuyun.models.UploadInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.propertieConfigInfo;

import com.orhanobut.logger.Logger;
import com.zalbera.aischool.service.entity.BaseResponse;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.net.http.core.callable.HttpTask;
import com.zalbera.service.net.http.core.entity.HttpPoolParameter;
import com.zalbera.service.net.http.core.entity.RequestHolder;
import com.zalbera.service.net.http.expand.json.DefaultJsonHttpCallable;
import com.zalbera.service.net.http.expand.json.ICustomRequestParamsCallable;
import com.zalbera.service.net.http.expand.json.IJsonHttpCallable;
import com.zalbera.service.pool.core.ServiceTask;
import com.zalbera.service.pool.core.ThreadPoolFactory;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AischoolHttpUtil extends HttpUtil
{
    private static String className = AischoolHttpUtil.class.getName();

    /**
     * Sent as dirType by upload(File, String, ...); upload(String, File, ...) puts the same
     * literal "2" directly.
     */
    public static final String UPLOAD_DIR_TYPE = "2";

    /**
     * Keyed by url and read by cancel(); a present entry is what lets a cancel reach a running
     * task.
     */
    private static ConcurrentHashMap<String, AbstractUploadRandomAccessFileTask> uploadTasks = new ConcurrentHashMap<String, AbstractUploadRandomAccessFileTask>();

    /**
     * 发送 http 请示 T 是请求对象类型，M 是请示响应对象类型
     * @param t
     *            请求对象
     * @param urlAddress
     *            接口地址
     * @param clazz
     *            请求响应字节码
     * @param callable
     *            http 请求响应后回调接口
     */
    public static <T extends Serializable, M extends BaseResponse<M>> void sendRequest(T t, String urlAddress,
            Class<M> clazz, ISimpleJsonCallable<M> callable)
    {

        RequestHolder<T> requestHolder = new RequestHolder<T>();
        requestHolder.setRequestInfo(t);
        requestHolder.setUrl(urlAddress);
        // The response is parsed into clazz by DefaultJsonHttpCallable, which then hands it to
        // SimpleJsonHttpCallable wrapping the caller's callable.
        requestHolder.setHttpCallable(new DefaultJsonHttpCallable<M>(clazz, new SimpleJsonHttpCallable<M>(callable)));

        // The pool settings come from HttpPoolParameter.getInstance(); sendRequest returns as soon
        // as the task is queued.
        HttpTask<RequestHolder<T>> task = new HttpTask<RequestHolder<T>>(HttpPoolParameter.getInstance(), requestHolder);
        ThreadPoolFactory.getIThreadPoolManager().execute(new ServiceTask<RequestHolder<T>>(task));
    }

    public static <M extends BaseResponse<M>> void sendRequest(String urlAddress, Class<M> clazz,
            ISimpleJsonCallable<M> callable)
    {
        sendRequest(null, urlAddress, clazz, callable);
    }

    public static <T extends Serializable, M extends BaseResponse<M>> void callInterface(T t, String interfaceName,
            Class<M> clazz, ISimpleJsonCallable<M> callable)
    {
        // No separator is added: with platform IP value B and interfaceName "/x" the URL is B +
        // "/x", so one of the two must carry the slash.
        sendRequest(t, getPlatformIP() + interfaceName, clazz, callable);
    }

    public static <M extends BaseResponse<M>> void callInterface(String interfaceName, Class<M> clazz,
            ISimpleJsonCallable<M> callable)
    {
        sendRequest(getPlatformIP() + interfaceName, clazz, callable);
    }

    public static <T extends Serializable, M extends BaseResponse<M>> void callInterface(T t, String interfaceName,
            Class<M> clazz, ICustomRequestParamsCallable<M> callable)
    {
        // Resolves to the sendRequest overload for ICustomRequestParamsCallable; the overload at
        // 352 does the same for IJsonHttpCallable.
        sendRequest(t, getPlatformIP() + interfaceName, clazz,callable);
    }

    public static <T extends Serializable, M extends BaseResponse<M>> void callInterface(T t, String interfaceName,
                                                                                         Class<M> clazz, IJsonHttpCallable<M> callable)
    {
        sendRequest(t, getPlatformIP() + interfaceName, clazz,callable);
    }

    /**
     * Read on every call, so a changed platformIP value applies to the next request.
     */
    private static String getPlatformIP()
    {
        return SingletonFactory.getInstance(AiSchoolConfigurator.class).getValue(propertieConfigInfo.platformIP.getKey(),
                propertieConfigInfo.platformIP.getDefaultValue());
    }

    /**
     * The result is reported through cancelUploadFileCallable: a blank url or one with no task
     * gets onCancelUploadFile(url, false) at once; otherwise the callable is given to the task
     * before task.cancel() runs. With a null callable nothing happens, and no task is cancelled.
     */
    public static void cancel(String url,
            com.zalbera.service.net.http.upload.interfaces.IUploadCancelCallable<HttpUploadAPIRsp> cancelUploadFileCallable)
    {
        if (cancelUploadFileCallable != null)
        {
            Logger.i("AischoolHttpUtil in cancel path = " + url + " systime = " + System.currentTimeMillis(), true);
            if (url != null && url.trim().length() > 0)
            {
                if (uploadTasks.get(url) != null)
                {
                    uploadTasks.get(url).setiUploadCancelCallable(cancelUploadFileCallable);
                    Logger.i("AischoolHttpUtil before cancel from task path:" + url + "isUpload:"
                            + uploadTasks.get(url).isUpload(), true);
                    uploadTasks.get(url).cancel();
                }
                else
                {
                    cancelUploadFileCallable.onCancelUploadFile(url, false);
                }
            }
            else
            {
                cancelUploadFileCallable.onCancelUploadFile(url, false);
            }
        }
    }

    /**
     * 上传文件
     * 
     * @param baseUrl
     * @param file
     * @param uploadParams
     * @param uploadCallable
     */
    public static void upload(String baseUrl, File file, Map<String, String> uploadParams,
            final IHttpUploadCallable uploadCallable)
    {
        // Adapts IHttpUploadCallable: a successful response is turned into an UploadInfo; when
        // that yields null, the response is reported as a failure with fileUploadFailedCode and a
        // null message.
        upload(baseUrl, file, uploadParams, HttpUploadAPIRsp.class, new IUploadCallable<HttpUploadAPIRsp>()
        {
            @Override
            public void onSuccess(HttpUploadAPIRsp httpUploadAPIRsp, String url)
            {
                handleSuccess(httpUploadAPIRsp, url);
            }

            public void handleSuccess(HttpUploadAPIRsp httpUploadAPIRsp, String url)
            {
                UploadInfo info = buildUploadInfo(httpUploadAPIRsp, url);
                if (info != null)
                {
                    if (uploadCallable != null)
                    {
                        uploadCallable.onSuccess(info);
                    }
                }
                else
                {
                    Logger.i("httpUploadAPIRsp is null,httpUploadAPIRsp = " + httpUploadAPIRsp);
                    onFailed(ServiceExceptionCode.fileUploadFailedCode.getCodeValue(), null, url);
                }
            }

            @Override
            public void onFailed(int errorCode, String message, String path)
            {
                if (uploadCallable != null)
                {
                    uploadCallable.onFailed(errorCode, message, path);
                }
            }

        });
    }

    /**
     * 上传文件
     * 
     * @param baseUrl
     * @param file
     * @param uploadCallable
     */
    public static void upload(String baseUrl, File file, IHttpUploadCallable uploadCallable)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("dirType", "2");
        // With base B the upload goes to B + "/FileStorage/httpUploadFile" with dirType=2; any
        // parameters the caller wants must go through the four-argument overload instead.
        upload(baseUrl + "/FileStorage/httpUploadFile", file, params, uploadCallable);
    }

    /**
     * 上传文件
     * 
     * @param file
     * @param uploadParams
     * @param uploadCallable
     */
    public static void upload(File file, Map<String, String> uploadParams, IHttpUploadCallable uploadCallable)
    {
        // The base URL is the dls_wan entry of AppConfigUtil; uploadParams are sent as given, with
        // no dirType added here.
        String baseUrl = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.dls_wan);
        AischoolHttpUtil.upload(baseUrl + "/FileStorage/httpUploadFile", file, uploadParams, uploadCallable);
    }

    /**
     * 上传文件
     * 
     * @param file
     * @param uploadCallable
     */
    public static void upload(File file, IHttpUploadCallable uploadCallable)
    {
        // An empty unzip string means the unzip parameter is left out.
        upload(file, "", uploadCallable);
    }

    /**
     * 上传文件
     * 
     * @param file
     * @param unzip
     * @param uploadCallable
     */
    public static void upload(File file, String unzip, IHttpUploadCallable uploadCallable)
    {
        Map<String, String> uploadParams = new HashMap<String, String>();
        uploadParams.put("dirType", UPLOAD_DIR_TYPE);// 上传文件类型，如：用户照片为：1。 必输
        // unzip 解压标志 true 为需要解压缩 非此值 /null 为不压缩
        if (unzip != null && unzip.length() > 0)
        {
            uploadParams.put("unzip", unzip);
        }
        upload(file, uploadParams, uploadCallable);
    }

    /**
     * Returns null when the response, its succFiles map, or that map's contents are missing.
     * Otherwise only the first key is used, as the remote id, with its value as the remote URL;
     * further entries are ignored, and which entry is first depends on the map's iteration order.
     */
    private static UploadInfo buildUploadInfo(HttpUploadAPIRsp httpUploadAPIRsp, String url)
    {
        UploadInfo res = null;
        if (httpUploadAPIRsp != null && httpUploadAPIRsp.getSuccFiles() != null
                && httpUploadAPIRsp.getSuccFiles().size() > 0)
        {
            res = new UploadInfo();
            Iterator<String> keys = (Iterator<String>) httpUploadAPIRsp.getSuccFiles().keySet().iterator();
            if (keys.hasNext())
            {
                String remoteId = keys.next();
                res.setRemoteId(remoteId);
                res.setRemoteURL((String) httpUploadAPIRsp.getSuccFiles().get(remoteId));
                res.setFilePath(url);
            }
        }
        return res;
    }
}
