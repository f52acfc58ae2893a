/*
 * Finds a working websocket gateway host and reports its resolved IP to a listener.
 * getCurrentEvaluatingUrls fetches a JSON endpoint config by trying fixed config hosts in order.
 * The result is stored in preferences and posted to a main-thread Handler, which parses the wss
 * host list, replaces wssUrls and starts updateWssUrl. Each updateWssUrl call resolves the current
 * host through the Alibaba HttpDNS service on one background thread, then posts the IP back to the
 * Handler, which probes that host's health check before passing the IP to the listener. urlIndex,
 * failIndex and checkingUrl are shared between the Handler code and the public methods.
 */
package com.xs.dynvisit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.core.HttpDnsListener;
import com.core.ResponseCallback;
import com.core.entity.BasicUrlsEntity;
import com.core.entity.GingerEndpointsEntity;
import com.core.sp.PreferencesManager;
import com.xs.utils.JsonUtils;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class HttpDNS {

    private final static String TAG = "HttpDns";
    private final static boolean DEBUG = false;
    /**
     * Handler message codes: WHAT_IP_RESOLVED carries a resolved IP string into checkHealth, and
     * WHAT_URLS_UPDATED carries endpoint config JSON, or an empty string on failure, into
     * handleConfigUrls.
     */
    private final static int WHAT_IP_RESOLVED = 10000;
    private final static int WHAT_URLS_UPDATED = 10001;
    /**
     * Position in wssUrls of the host that updateWssUrl checks next; it wraps to 0 after the last
     * entry and is reset to 0 when a new list arrives.
     */
    private int urlIndex;
    private Context context;
    private String accountId;
    private String applicationId;
    private Handler handler;
    /**
     * One thread serves DNS resolution and every HTTP request, so they run strictly one after
     * another in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private HttpDnsListener listener;
    private HttpDnsService httpDnsService;
    /**
     * Config hosts that fetchConfigUrls tries in array order; also the initial content of wssUrls
     * before any config has been loaded.
     */
    public static final String[] NATIVE_URLS_RELEASE = {
            "api.cloud.service.example"
            , "gate-01.api.cloud.service.example"
            , "gate-02.api.cloud.service.example"
            , "gate-03.api.cloud.service.example"
            , "203.0.113.10"
            , "203.0.113.11"
    };
    private static final String[] FALLBACK_URLS = {
            "api.cloud.service.example"
            , "gate-01.api.cloud.service.example"
            , "gate-02.api.cloud.service.example"
            , "gate-03.api.cloud.service.example"
            , "203.0.113.10"
            , "203.0.113.11"
            , "trial.cloud.service.example"
    };

    /**
     * Hosts to health-check; starts as a copy of NATIVE_URLS_RELEASE and is replaced as a whole by
     * the wss list from a parsed config.
     */
    private ArrayList<String> wssUrls = new ArrayList<>();

    /**
     * Health-check URL of the host whose IP is currently being resolved.
     */
    private String checkingUrl;

    /**
     * Sets up the default hosts, the HttpDNS service and the Handler; no request is sent until a
     * public method is called.
     */
    public HttpDNS(Context context, String applicationId, String accountId) {
        this.context = context;
        this.accountId = accountId;
        this.applicationId = applicationId;

        urlIndex = 0;
        loadDefaultUrls();
        initService(context, accountId);
        initHandler();
    }

    /**
     * Count of consecutive failed health checks; reset to 0 on success, or once it has reached the
     * list size and the failure has been reported.
     */
    private int failIndex;

    /**
     * Because shouldUseCache returns false, this always requests a fresh config over the network;
     * the cached branch would post the stored JSON through the same WHAT_URLS_UPDATED path.
     */
    public void getCurrentEvaluatingUrls() {
        if (shouldUseCache()) {
            String cachedUrls = PreferencesManager.getInstance(context).readBasicUrlsJson();
            sendMessage(WHAT_URLS_UPDATED, cachedUrls);
        } else {
            fetchConfigUrls();
        }
    }

    private boolean shouldUseCache() {
        return false;
    }

    public void setHttpDnsListener(HttpDnsListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the host at urlIndex and advances the index for the next call. checkingUrl must be
     * set here, before resolution, because checkHealth later reads the field rather than an
     * argument. Example with 3 hosts: successive calls use indexes 0, 1 and 2, then wrap to 0.
     */
    public void updateWssUrl() {
        if (wssUrls != null && wssUrls.size() > 0) {
            applyPreResolveHosts(wssUrls);
            checkingUrl = buildHealthCheckUrl();
            resolveHostAsync(checkingUrl);

            ++urlIndex;
            if (urlIndex >= wssUrls.size()) {
                urlIndex = 0;
            }
        }
    }

    /**
     * Tries urls[i] and, on failure, recurses with i + 1. Each step starts from the previous
     * request's callback on the executor thread, so requests go out one at a time. Once i passes
     * the end, the caller's responseFail runs once. Example: with 6 hosts where the first two
     * fail, requests go to indexes 0, 1 and 2, and index 2's body reaches the callback.
     */
    private void requestConfigWithFallback(int i, final String[] urls, final ResponseCallback callback) {
        Log.w(TAG, "recursion i:" + i + " urls: " + Arrays.toString(urls));
        if (i >= urls.length) {
            if (callback != null) {
                callback.responseFail();
            }
            return;
        }
        try {
            String configUrl = "https://" + urls[i] + "/entry_param_config?application_id=" + applicationId + "&client_type=app";
            requestUrl(configUrl, new ResponseCallback() {
                @Override
                public void responseSuccess(String result) {
                    if (callback != null) {
                        callback.responseSuccess(result);
                    }
                }

                @Override
                public void responseFail() {
                    requestConfigWithFallback(i + 1, urls, callback);
                }
            });
        } catch (Exception e) {
            // A synchronous exception while building or queuing the request is treated like a
            // failed response and moves on to the next host.
            requestConfigWithFallback(i + 1, urls, callback);
        }
    }

    /**
     * 发送传入state状态信息
     */
    private void sendMessage(int type, String msg) {
        // Messages are delivered on the main looper, so handleConfigUrls and checkHealth always
        // run on the main thread, even when posted from the executor.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = type;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    /**
     * 预解析指定的域名列表。
     * 在DNS解析请求发出后，解析会异步执行，为提高首次解析速度，通过设置该接口提升首次解析的性能
     *
     * @param hostnames
     */
    private void applyPreResolveHosts(ArrayList<String> hostnames) {
        // A missing service, or a null or empty list, is skipped without error.
        if (httpDnsService != null) {
            if (hostnames != null && hostnames.size() > 0) {
                httpDnsService.setPreResolveHosts(hostnames);
            }
        }
    }

    private void requestUrl(String originalUrl, ResponseCallback callback) {
        // An empty URL, which buildHealthCheckUrl returns when no host is available, reports
        // failure to the listener without calling the callback.
        if (TextUtils.isEmpty(originalUrl)) {
            notifyDataFail();
            return;
        }
        // https is tested first because every https URL also contains "http"; a URL containing
        // neither reports failure to the listener, again without calling the callback.
        if (originalUrl.contains("https")) {
            httpsGet(originalUrl, callback);
        } else if (originalUrl.contains("http")) {
            httpGet(originalUrl, callback);
        } else {
            notifyDataFail();
        }
    }

    /**
     * 异步方式解析指定的域名地址
     *
     * @param originalUrl
     */
    private void resolveHostAsync(final String originalUrl) {
        Log.d(TAG, "httpDnsReqeust originalUrl: " + originalUrl);
        // Whatever string getIpByHostAsync returns is posted unchanged, and checkHealth treats an
        // empty or null IP as a failed check. A malformed or empty URL lands in the catch and
        // reports failure directly.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL realUrl = new URL(originalUrl);
                    String ip = httpDnsService.getIpByHostAsync(realUrl.getHost());
                    Log.d(TAG, "httpDns ip: " + ip);
                    sendMessage(WHAT_IP_RESOLVED, ip);
                } catch (Exception e) {
                    notifyDataFail();
                }
            }
        });
    }

    /**
     * 通知请求错误回调
     */
    private void notifyDataFail() {
        if (listener != null) {
            listener.httpNdsDataFail();
        }
    }

    /**
     * Probes checkingUrl with a GET and hands data, the resolved IP, to the listener only if the
     * body is exactly "OK" and data is non-empty. Otherwise it retries the next host through
     * updateWssUrl until failIndex reaches the list size. With 3 hosts that is the first attempt
     * plus 3 retries, after which failure is reported and failIndex returns to 0.
     */
    private void checkHealth(final String data) {
        requestUrl(checkingUrl, new ResponseCallback() {
            @Override
            public void responseFail() {
                // Callbacks arrive on the executor thread, so both outcomes are moved to the main
                // thread before touching failIndex or the listener.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.w(TAG, "OkReqeust responseFail");
                        if (failIndex >= wssUrls.size()) {
                            failIndex = 0;
                            notifyDataFail();
                        } else {
                            failIndex++;
                            updateWssUrl();
                        }
                    }
                });
            }

            @Override
            public void responseSuccess(final String result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.w(TAG, "OkReqeust responseSuccess");
                        if ("OK".equals(result) && !TextUtils.isEmpty(data)) {
                            failIndex = 0;
                            if (listener != null) {
                                listener.httpNdsDataSuccess(data);
                            }
                        } else {
                            // Calls the enclosing callback's responseFail, which posts the failure
                            // handling as a further main-thread task, so a wrong body counts as
                            // one failure.
                            responseFail();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns an empty string when the list is empty or urlIndex is out of range; requestUrl and
     * resolveHostAsync turn that into a failure report.
     */
    private String buildHealthCheckUrl() {
        if (wssUrls != null && wssUrls.size() > 0) {
            if (urlIndex >= wssUrls.size()) {
                return "";
            }
            return "https://" + wssUrls.get(urlIndex) + "/healthy_check";
        }
        return "";
    }

    /**
     * Caches the config JSON only on success; on total failure an empty string is posted so that
     * handleConfigUrls reports the failure on the main thread.
     */
    private void fetchConfigUrls() {
        requestConfigWithFallback(0, NATIVE_URLS_RELEASE, new ResponseCallback() {
            @Override
            public void responseSuccess(String result) {
                PreferencesManager.getInstance(context).writeBasicUrlsJson(result);
                sendMessage(WHAT_URLS_UPDATED, result);
            }

            @Override
            public void responseFail() {
                sendMessage(WHAT_URLS_UPDATED, "");
            }
        });
    }

    /**
     * Each missing level (empty text, unparsable JSON, no ginger endpoints, or an empty wss list)
     * reports failure and keeps the previous wssUrls. A usable list replaces it, restarts from
     * index 0 and starts the first health check.
     */
    private void handleConfigUrls(String result) {
        if (!TextUtils.isEmpty(result)) {
            Log.w(TAG, "HANDLE_GET_NEW_URLS: " + result);
            BasicUrlsEntity entity = JsonUtils.parseBasicJson(result);

            // Runs before the null checks because applyPreResolveFromEntity handles a null entity
            // itself.
            applyPreResolveFromEntity(entity);
            if (entity == null) {
                notifyDataFail();
            } else {
                GingerEndpointsEntity gingerEndpointsEntity = entity.getGingerEndpoints();
                if (gingerEndpointsEntity == null) {
                    notifyDataFail();
                } else {
                    ArrayList<String> newWssUrls = gingerEndpointsEntity.getWss();
                    if (newWssUrls == null || newWssUrls.size() <= 0) {
                        notifyDataFail();
                    } else {
                        urlIndex = 0;
                        wssUrls = newWssUrls;
                        updateWssUrl();
                    }
                }
            }
        } else {
            notifyDataFail();
        }
    }

    /**
     * GET with 1 s connect and read timeouts. The whole body is read into a string, decoding each
     * chunk with the platform default charset, and passed to responseSuccess on the executor
     * thread. Any Throwable, including an HTTP error status raised by getInputStream, becomes
     * responseFail.
     */
    private void httpGet(final String originalUrl, final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(originalUrl);
                    HttpURLConnection connect = (HttpURLConnection) url.openConnection();
                    //设置连接主机超时（单位：毫秒）
                    connect.setConnectTimeout(1000);
                    //设置从主机读取数据超时（单位：毫秒）
                    connect.setReadTimeout(1000);
                    DataInputStream in = new DataInputStream(connect.getInputStream());
                    StringBuilder respSb = new StringBuilder();
                    int count = -1;
                    byte[] buf = new byte[4096];
                    while ((count = in.read(buf)) != -1) {
                        respSb.append(new String(buf, 0, count));
                    }
                    Log.w(TAG, "Response: " + respSb.toString());
                    if (callback != null) {
                        callback.responseSuccess(respSb.toString());
                    }
                } catch (Throwable e) {
                    Log.w(TAG, "normal request failed.", e);
                    if (callback != null) {
                        callback.responseFail();
                    }
                }
            }
        });
    }

    /**
     * Same as httpGet except that the connection is cast to HttpsURLConnection, so a non-https URL
     * fails the cast and goes to responseFail.
     */
    private void httpsGet(final String originalUrl, final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(originalUrl);
                    HttpsURLConnection connect = (HttpsURLConnection) url.openConnection();
                    connect.setConnectTimeout(1000);
                    connect.setReadTimeout(1000);
                    Log.w(TAG, "originalUrl: " + originalUrl);
                    DataInputStream in = new DataInputStream(connect.getInputStream());
                    StringBuilder respSb = new StringBuilder();
                    int count = -1;
                    byte[] buf = new byte[4096];
                    while ((count = in.read(buf)) != -1) {
                        respSb.append(new String(buf, 0, count));
                    }
                    Log.w(TAG, "Response: " + respSb.toString());
                    if (callback != null) {
                        callback.responseSuccess(respSb.toString());
                    }
                } catch (Throwable e) {
                    Log.w(TAG, "normal request failed.", e);
                    if (callback != null) {
                        callback.responseFail();
                    }
                }
            }
        });
    }


    private void loadDefaultUrls() {
        Collections.addAll(wssUrls, NATIVE_URLS_RELEASE);
    }

    /**
     * Dispatches the two message codes; obj is always a String, possibly empty, because
     * sendMessage only takes strings.
     */
    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_IP_RESOLVED:
                        checkHealth((String) msg.obj);
                        break;
                    case WHAT_URLS_UPDATED:
                        handleConfigUrls((String) msg.obj);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initService(Context context, String accountId) {
        httpDnsService = HttpDns.getService(context.getApplicationContext(), accountId);
        // 允许过期IP
        httpDnsService.setExpiredIPEnabled(true);
    }

    /**
     * Warms the HttpDNS cache with the config's wss hosts; a null entity or missing endpoints does
     * nothing.
     */
    private void applyPreResolveFromEntity(BasicUrlsEntity entity) {
        if (entity == null) {
            return;
        }
        GingerEndpointsEntity gingerEndpointsEntity = entity.getGingerEndpoints();
        if (gingerEndpointsEntity != null) {
            applyPreResolveHosts(gingerEndpointsEntity.getWss());
        }
    }
}
