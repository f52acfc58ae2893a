/*
 * Static helpers for the school platform. Each JSON request builds a RequestHolder, wraps the
 * caller's callback in DefaultJsonHttpCallable and runs an HttpTask on the shared thread pool. The
 * callInterface variants prefix the path with the configured platform IP. Upload overloads add
 * dirType "2" and an optional unzip parameter, resolve the full upload URL, then delegate to
 * HttpUtil.upload. They use an adapter that turns the HttpUploadAPIRsp into UploadInfo or reports
 * a failure. Cancellation looks up a task by file path in a static map.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.UploadInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.propertieConfigInfo;

import com.blankj.utilcode.util.LogUtils;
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
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AischoolHttpUtil extends HttpUtil {

    /**
     * Keyed by the local upload file path and shared across threads, which is why a concurrent map
     * is used.
     */
    private static ConcurrentHashMap<String, AbstractUploadRandomAccessFileTask> uploadTasks = new ConcurrentHashMap<>();

    private static String logTag = AischoolHttpUtil.class.getName();

    public static final String UPLOAD_DIR_TYPE = "2";

    /**
     * The IP is looked up on every call, so a changed configured value applies to the next
     * request.
     */
    private static String getPlatformIp() {
        return SingletonFactory.getInstance(AiSchoolConfigurator.class).getValue(propertieConfigInfo.platformIP.getKey(), propertieConfigInfo.platformIP.getDefaultValue());
    }

    /**
     * Only the first entry of succFiles is used, in the map's iteration order. For example, {"id1"
     * -> "u1"} gives remoteId "id1", remoteURL "u1" and filePath path. A null response or an empty
     * map returns null.
     */
    private static UploadInfo buildUploadInfo(HttpUploadAPIRsp httpUploadAPIRsp, String path) {
        UploadInfo uploadInfo = null;
        if (httpUploadAPIRsp != null && httpUploadAPIRsp.getSuccFiles() != null && httpUploadAPIRsp.getSuccFiles().size() > 0) {
            uploadInfo = new UploadInfo();
            for (String remoteId : httpUploadAPIRsp.getSuccFiles().keySet()) {
                uploadInfo.setRemoteId(remoteId);
                uploadInfo.setRemoteURL(httpUploadAPIRsp.getSuccFiles().get(remoteId));
                uploadInfo.setFilePath(path);
                break;
            }
        }
        return uploadInfo;
    }

    public static <T extends Serializable, M extends BaseResponse<M>> void callInterface(T requestInfo, String urlPath,
                                                                                         Class<M> clazz, ISimpleJsonCallable<M> absSimpleJsonCallable) {
        // Plain string concatenation with no separator added, so urlPath must begin with whatever
        // separator the platform value lacks.
        sendRequest(requestInfo, getPlatformIp() + urlPath, clazz, absSimpleJsonCallable);
    }

    /**
     * 取消文件上传
     *
     * @param uploadFilePath
     * @param cancelCallable
     */
    public static void cancel(String uploadFilePath,
                              cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IUploadCancelCallable<HttpUploadAPIRsp> cancelCallable) {
        // A null cancelCallable makes the whole call do nothing, including the cancel itself.
        if (cancelCallable != null) {
            LogUtils.i("AischoolHttpUtil in cancel path = " + uploadFilePath + " systime = " + System.currentTimeMillis(), Boolean.TRUE);
            if (uploadFilePath == null || uploadFilePath.trim().length() <= 0) {
                cancelCallable.onCancelUploadFile(uploadFilePath, false);
            } else {
                // The callback is attached to the task before cancel() so the task can report the
                // outcome. A path with no registered task reports false at once.
                if (uploadTasks.get(uploadFilePath) != null) {
                    uploadTasks.get(uploadFilePath).setiUploadCancelCallable(cancelCallable);
                    LogUtils.i("AischoolHttpUtil before cancel from task path:" + uploadFilePath + "isUpload:" + uploadTasks.get(uploadFilePath).isUpload(), Boolean.TRUE);
                    uploadTasks.get(uploadFilePath).cancel();
                } else {
                    cancelCallable.onCancelUploadFile(uploadFilePath, false);
                }
            }
        }
    }

    public static <T extends Serializable, M extends BaseResponse<M>>
    void sendRequest(T requestInfo, String url, Class<M> clazz, ISimpleJsonCallable<M> callable) {
        RequestHolder<T> holder = new RequestHolder<>();
        holder.setRequestInfo(requestInfo);
        holder.setUrl(url);
        // Two layers: DefaultJsonHttpCallable parses the response into clazz, and
        // SimpleJsonHttpCallable adapts the result to the caller's ISimpleJsonCallable.
        holder.setHttpCallable(new DefaultJsonHttpCallable<M>(clazz,
                new SimpleJsonHttpCallable<M>(callable)));
        HttpTask<T> httpTask = new HttpTask<T>(HttpPoolParameter.getInstance(), holder);
        // Asynchronous: the method returns as soon as the task is queued.
        ThreadPoolFactory.getIThreadPoolManager().execute(new ServiceTask<HttpTask<T>>(httpTask));
    }

    /**
     * 上传文件
     *
     * @param file      指定文件
     * @param customParams  自定义参数
     * @param callback      上传回调
     */
    public static void upload(final String url, File file, Map<String, String> customParams,
                              final IHttpUploadCallable callback) {
        HttpUtil.upload(url, file, customParams, HttpUploadAPIRsp.class, new IUploadCallable<HttpUploadAPIRsp>() {
            @Override
            public void onSuccess(HttpUploadAPIRsp httpUploadAPIRsp, String path) {
                UploadInfo uploadInfo = buildUploadInfo(httpUploadAPIRsp, path);
                if (uploadInfo != null) {
                    if (callback != null) {
                        callback.onSuccess(uploadInfo);
                    }
                } else {
                    LogUtils.i("httpUploadAPIRsp is null,httpUploadAPIRsp = " + httpUploadAPIRsp);
                    // A response without any succeeded file is reported as a failure with
                    // fileUploadFailedCode and a null message.
                    onFailed(ServiceExceptionCode.fileUploadFailedCode.getCodeValue(), null, path);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, String path) {
                if (callback != null) {
                    callback.onFailed(errorCode, errorMsg, path);
                }
            }
        });
    }

    /**
     * 上传文件
     *
     * @param file 指定文件
     * @param callback 上传回调
     */
    public static void upload(String url, File file, final IHttpUploadCallable callback) {
        Map<String, String> customParams = new HashMap<>();

        customParams.put("dirType", UPLOAD_DIR_TYPE);

        // Appends the fixed upload endpoint "/FileStorage/httpUploadFile" to the base url given by
        // the caller.
        upload(url + "/FileStorage/httpUploadFile", file, customParams, callback);
    }

    /**
     * 上传文件
     *
     * @param file      指定文件
     * @param customParams  自定义参数
     * @param callback      上传回调
     */
    public static void upload(File file, Map<String, String> customParams,
                              final IHttpUploadCallable callback) {

        // The base address comes from the dls_wan app setting, not from the platform IP.
        // customParams are sent exactly as given, with no dirType added here.
        upload(SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.dls_wan) + "/FileStorage/httpUploadFile",
                file, customParams, callback);
    }

    public static <T extends Serializable, M extends BaseResponse<M>>
    void callInterface(T requestInfo, String urlPath, Class<M> clazz, IJsonHttpCallable<M> callable) {

        // The static overloads are chosen by callable type. This one and the next go straight to
        // HttpUtil.sendRequest, while the ISimpleJsonCallable variants use this class's
        // sendRequest.
        HttpUtil.sendRequest(requestInfo, getPlatformIp() + urlPath, clazz, callable);
    }

    public static <T extends Serializable, M extends BaseResponse<M>>
    void callInterface(T requestInfo, String urlPath, Class<M> clazz, ICustomRequestParamsCallable<M> callable) {

        HttpUtil.sendRequest(requestInfo, getPlatformIp() + urlPath, clazz, callable);
    }

    public static <M extends BaseResponse<M>> void sendRequest(String url, Class<M> clazz, ISimpleJsonCallable<M> callable) {
        sendRequest(null, url, clazz, callable);
    }

    public static <M extends BaseResponse<M>> void callInterface(String urlPath, Class<M> clazz, ISimpleJsonCallable<M> absSimpleJsonCallable) {

        sendRequest(getPlatformIp() + urlPath, clazz, absSimpleJsonCallable);
    }

    /**
     * 上传文件
     *
     * @param file  指定文件
     * @param callback  上传回调
     */
    public static void upload(File file, final IHttpUploadCallable callback) {
        // An empty unzip value adds no unzip parameter, because of the length check in the
        // overload it calls.
        upload(file, "", callback);
    }

    /**
     * 上传文件
     *
     * @param file  指定文件
     * @param unzip     解压缩
     * @param callback  上传回调
     */
    public static void upload(File file, String unzip, final IHttpUploadCallable callback) {
        Map<String, String> customParams = new HashMap<>();
        customParams.put("dirType", UPLOAD_DIR_TYPE);
        // For example, unzip "1" gives {dirType=2, unzip=1}, while null or "" leaves only dirType.
        if (unzip != null && unzip.length() > 0)
            customParams.put("unzip", unzip);

        upload(file, customParams, callback);
    }
}
