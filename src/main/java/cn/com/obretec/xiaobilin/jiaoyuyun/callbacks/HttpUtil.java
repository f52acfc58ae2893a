/*
 * Static entry points that start JSON HTTP requests and file uploads on background threads and
 * return without waiting. Each sendRequest packs the request object, URL and callable into a
 * RequestHolder. It wraps that in an HttpTask built with the HttpPoolParameter instance and then
 * in a ServiceTask, and submits it to the pool from ThreadPoolFactory; results come back only
 * through the callable. The overloads differ only in the callable interface, which picks the
 * adapter placed inside DefaultJsonHttpCallable. The upload methods build an upload service, run
 * its execute on a ThreadUtil worker and return the service at once so the caller can cancel it.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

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

/**
 * Holds no state: every method is static, and each call creates its own holder, task and service
 * objects.
 */
public class HttpUtil {

    /**
     *
     * @param requestInfo 请求对象
     * @param urlAddress  请求地址
     * @param clazz       返回的json对象实体类
     * @param httpCallable 请求回调
     * @param <T>         泛型类继承Serializable 类
     * @param <M>         泛型类继承Object 类
     */
    public static <T extends Serializable, M> void sendRequest(T requestInfo,
                                                               String urlAddress,
                                                               Class<M> clazz,
                                                               IJsonCallable<M> httpCallable) {

        // A fresh holder per call, so concurrent requests share no request state here.
        RequestHolder<T, M> requestHolder = new RequestHolder<T, M>();
        requestHolder.setRequestInfo(requestInfo);
        requestHolder.setUrl(urlAddress);
        // The IJsonCallable is adapted by JsonHttpCallable, and DefaultJsonHttpCallable is given
        // clazz, the response entity class.
        requestHolder.setHttpCallable(new DefaultJsonHttpCallable<T, M>(clazz, new JsonHttpCallable<M>(httpCallable)));

        // Every request task is built with the same HttpPoolParameter.getInstance() value plus its
        // own holder.
        HttpTask<T, M> runnable = new HttpTask<T, M>(HttpPoolParameter.getInstance(), requestHolder);
        ServiceTask serviceTask = new ServiceTask(runnable);

        // Submission returns at once and this method returns nothing, so completion and errors
        // arrive only through httpCallable.
        ThreadPoolFactory.getIThreadPoolManager().execute(serviceTask);
    }

    public static <M> void sendRequest(String urlAddress,
                                       Class<M> clazz,
                                       IJsonCallable<M> httpCallable) {

        // The null literal fills requestInfo, and the static type of httpCallable alone selects
        // the four-argument overload; for example, an IJsonCallable argument reaches the first
        // one.
        sendRequest(null, urlAddress, clazz, httpCallable);
    }

    /**
     *
     * @param requestInfo 请求对象
     * @param urlAddress  请求地址
     * @param clazz       返回的json对象实体类
     * @param httpCallable 请求回调
     * @param <T>         泛型类继承Serializable 类
     * @param <M>         泛型类继承Object 类
     */
    public static <T extends Serializable, M> void sendRequest(T requestInfo,
                                                               String urlAddress,
                                                               Class<M> clazz,
                                                               IJsonHttpCallable<M> httpCallable) {

        RequestHolder<T, M> requestHolder = new RequestHolder<T, M>();
        requestHolder.setRequestInfo(requestInfo);
        requestHolder.setUrl(urlAddress);
        // IJsonHttpCallable goes into DefaultJsonHttpCallable unchanged; this is the only overload
        // with no adapter in between.
        requestHolder.setHttpCallable(new DefaultJsonHttpCallable<T, M>(clazz, httpCallable));

        HttpTask<T, M> runnable = new HttpTask<T, M>(HttpPoolParameter.getInstance(), requestHolder);
        ServiceTask serviceTask = new ServiceTask(runnable);

        ThreadPoolFactory.getIThreadPoolManager().execute(serviceTask);
    }

    public static <M> void sendRequest(String urlAddress,
                                       Class<M> clazz,
                                       IJsonHttpCallable<M> httpCallable) {

        // The same null-request shortcut, resolving to the IJsonHttpCallable overload.
        sendRequest(null, urlAddress, clazz, httpCallable);
    }

    /**
     *
     * @param requestInfo 请求对象
     * @param urlAddress  请求地址
     * @param clazz       返回的json对象实体类
     * @param httpCallable 请求回调
     * @param <T>         泛型类继承Serializable 类
     * @param <M>         泛型类继承Object 类
     */
    public static <T extends Serializable, M> void sendRequest(T requestInfo,
                                                               String urlAddress,
                                                               Class<M> clazz,
                                                               ICustomRequestParamsCallable<M> httpCallable) {

        RequestHolder<T, M> requestHolder = new RequestHolder<T, M>();
        requestHolder.setRequestInfo(requestInfo);
        requestHolder.setUrl(urlAddress);
        // CustomRequestParamsHttpCallable adapts the caller's callable; every other step matches
        // the other overloads.
        requestHolder.setHttpCallable(new DefaultJsonHttpCallable<T, M>(clazz, new CustomRequestParamsHttpCallable<M>(httpCallable)));

        HttpTask<T, M> runnable = new HttpTask<T, M>(HttpPoolParameter.getInstance(), requestHolder);
        ServiceTask serviceTask = new ServiceTask(runnable);

        ThreadPoolFactory.getIThreadPoolManager().execute(serviceTask);
    }

    public static <M> void sendRequest(String urlAddress,
                                       Class<M> clazz,
                                       ICustomRequestParamsCallable<M> httpCallable) {

        sendRequest(null, urlAddress, clazz, httpCallable);
    }

    /**
     *
     * @param requestInfo 请求对象
     * @param urlAddress  请求地址
     * @param clazz       返回的json对象实体类
     * @param httpCallable 请求回调
     * @param <T>         泛型类继承Serializable 类
     * @param <M>         泛型类继承Object 类
     */
    public static <T extends Serializable, M> void sendRequest(T requestInfo,
                                                               String urlAddress,
                                                               Class<M> clazz,
                                                               ICustomHttpCallable<M> httpCallable) {

        RequestHolder<T, M> requestHolder = new RequestHolder<T, M>();
        requestHolder.setRequestInfo(requestInfo);
        requestHolder.setUrl(urlAddress);
        // Only the CustomHttpCallable adapter differs from the other overloads.
        requestHolder.setHttpCallable(new DefaultJsonHttpCallable<T, M>(clazz, new CustomHttpCallable<M>(httpCallable)));

        HttpTask<T, M> runnable = new HttpTask<T, M>(HttpPoolParameter.getInstance(), requestHolder);
        ServiceTask serviceTask = new ServiceTask(runnable);

        ThreadPoolFactory.getIThreadPoolManager().execute(serviceTask);
    }

    public static <M> void sendRequest(String urlAddress,
                                       Class<M> clazz,
                                       ICustomHttpCallable<M> httpCallable) {

        sendRequest(null, urlAddress, clazz, httpCallable);
    }

    /**
     *
     * @param requestInfo 请求对象
     * @param urlAddress  请求地址
     * @param clazz       返回的json对象实体类
     * @param httpCallable 请求回调
     * @param <T>         泛型类继承Serializable 类
     * @param <M>         泛型类继承Object 类
     */
    public static <T extends Serializable, M> void sendRequest(T requestInfo,
                                                               String urlAddress,
                                                               Class<M> clazz,
                                                               ICustomHeaderHttpCallable<M> httpCallable) {

        RequestHolder<T, M> requestHolder = new RequestHolder<T, M>();
        requestHolder.setRequestInfo(requestInfo);
        requestHolder.setUrl(urlAddress);
        // Only the CustomHeaderHttpCallable adapter differs from the other overloads.
        requestHolder.setHttpCallable(new DefaultJsonHttpCallable<T, M>(clazz, new CustomHeaderHttpCallable<M>(httpCallable)));

        HttpTask<T, M> runnable = new HttpTask<T, M>(HttpPoolParameter.getInstance(), requestHolder);
        ServiceTask serviceTask = new ServiceTask(runnable);

        ThreadPoolFactory.getIThreadPoolManager().execute(serviceTask);
    }

    public static <M> void sendRequest(String urlAddress,
                                       Class<M> clazz,
                                       ICustomHeaderHttpCallable<M> httpCallable) {

        sendRequest(null, urlAddress, clazz, httpCallable);
    }


    /*=============================================== 上传接口=================================================================*/
    /**
     * 方法名称：upload
     * 方法功能：上传文件
     * 参数列表：
     *
     * @param url            请求地址
     * @param uploadFile     上传文件
     * @param uploadParams   上传参数
     * @param clazz          返回的json对象实体类
     * @param uploadCallable 请求回调
     * @param <M>            泛型类继承Object 类
     */
    public static <M> IUploadService<M> upload(String url, final File uploadFile, Map<String, String> uploadParams, final Class<M> clazz, final IUploadCallable<M> uploadCallable) {
        // The service is built on the calling thread, so it exists before execute starts; a cancel
        // made before the request begins only notifies the cancel callback with false.
        final HttpUploadFileServiceImpl<M> serviceImpl = new HttpUploadFileServiceImpl<M>(url, uploadFile, clazz, uploadParams, uploadCallable);
        // execute runs on a ThreadUtil worker, so this method never blocks on the network.
        ThreadUtil.execute(new IRunnableExecuteWork() {
            @Override
            public void run() {
                serviceImpl.execute();
            }
        });
        // The returned object is the same one the worker runs, so a cancel through it acts on this
        // upload.
        return serviceImpl;
    }

    /**
     * 方法名称：uploadRandomAccessFile
     * 方法功能：上传支持断点续传文件
     * 参数列表：
     *
     * @param url            请求地址
     * @param uploadFile     上传文件
     * @param uploadParams   上传参数
     * @param clazz          返回的json对象实体类
     * @param uploadCallable 请求回调
     * @param offset         断点续传文件偏移量
     * @param <M>            泛型类继承Object 类
     */
    public static <M> IUploadService<M> uploadRandomAccessFile(String url, final File uploadFile, Map<String, String> uploadParams, final Class<M> clazz, final IUploadResumeCallable<M> uploadCallable, long offset) {

        // Follows the same pattern with HttpUploadResumeFileServiceImpl, which also receives
        // offset and an IUploadResumeCallable.
        final HttpUploadResumeFileServiceImpl<M> serviceImpl = new HttpUploadResumeFileServiceImpl<M>(url, uploadFile, clazz, uploadParams, uploadCallable, offset);
        ThreadUtil.execute(new IRunnableExecuteWork() {
            @Override
            public void run() {
                serviceImpl.execute();
            }
        });
        return serviceImpl;
    }

    /**
     * 方法名称：upload
     * 方法功能：上传文件
     * 参数列表：
     *
     * @param url            请求地址
     * @param uploadFile     上传文件
     * @param clazz          返回的json对象实体类
     * @param uploadCallable 请求回调
     * @param <M>            泛型类继承Object 类
     */
    public static <M> IUploadService<M> upload(String url, File uploadFile, Class<M> clazz, IUploadCallable<M> uploadCallable) {
        // With null params, HttpUploadFileServiceImpl adds no headers and sends only the file
        // part.
        return upload(url, uploadFile, null, clazz, uploadCallable);
    }
}
