/* Stand-in for OkGo (com.lzy.okgo), not the original library: the common part of a request (tag,
 * params, headers, cache key and mode) and its execution through OkGo's shared OkHttpClient. Async
 * results are delivered on the main thread; FIRST_CACHE_THEN_REQUEST and REQUEST_FAILED_READ_CACHE
 * use an in-memory cache of response bodies keyed by cacheKey (or the URL). */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final Map<String, CachedResponse> CACHE = new ConcurrentHashMap<>();

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    private Object tag;
    private String cacheKey;
    private CacheMode cacheMode;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    /** Builds the OkHttp request; the callback, when given, receives upload progress. */
    protected abstract Request generateRequest(AbsCallback<?> callback);

    /** URL with the text parameters appended as query. */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder b = baseUrl().newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String v : e.getValue()) b.addQueryParameter(e.getKey(), v);
        }
        return b.build();
    }

    /** The URL as given, without an empty trailing query ("...do?"). */
    protected HttpUrl baseUrl() {
        HttpUrl httpUrl = HttpUrl.get(url);
        return "".equals(httpUrl.encodedQuery()) ? httpUrl.newBuilder().query(null).build() : httpUrl;
    }

    /** Request builder with the common headers, then this request's own headers, and the tag. */
    protected Request.Builder requestBuilder(HttpUrl httpUrl) {
        Headers.Builder hb = new Headers.Builder();
        for (Map.Entry<String, String> e : OkGo.getInstance().getCommonHeaders().headersMap.entrySet()) {
            if (!headers.headersMap.containsKey(e.getKey())) hb.addUnsafeNonAscii(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) hb.addUnsafeNonAscii(e.getKey(), e.getValue());
        return new Request.Builder().url(httpUrl).headers(hb.build()).tag(tag);
    }

    /** Runs the request on the calling thread. */
    public Response execute() throws IOException {
        return OkGo.getInstance().getOkHttpClient().newCall(generateRequest(null)).execute();
    }

    /** Runs the request in the background; onBefore runs now, the rest on the main thread. */
    public <T> void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        callback.onBefore(this);
        final CacheMode mode = cacheMode != null ? cacheMode : okGo.getCacheMode();
        final String key = cacheKey != null ? cacheKey : url;
        final boolean useCache = (mode == CacheMode.FIRST_CACHE_THEN_REQUEST || mode == CacheMode.REQUEST_FAILED_READ_CACHE)
                && !(callback instanceof FileCallback);
        Call call;
        try {
            call = okGo.getOkHttpClient().newCall(generateRequest(callback));
        } catch (Exception e) {
            deliverError(callback, null, null, e);
            return;
        }
        if (useCache && mode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
            final CachedResponse cached = cachedFor(key);
            if (cached != null) {
                try {
                    final Response response = cached.toResponse();
                    final T t = callback.convertSuccess(response);
                    final Call first = call;
                    // A cached copy goes to onSuccess here, the same method the network answer
                    // reaches later, so one request can call onSuccess twice. OkGo itself hands
                    // cached data to onCacheSuccess instead. This early delivery also has no
                    // onAfter call.
                    okGo.getDelivery().post(() -> callback.onSuccess(t, first, response));
                } catch (Exception ignored) {
                    // an unreadable cached copy is skipped; the network answer follows
                }
            }
        }
        call.enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                if (retries++ < okGo.getRetryCount()) {
                    call.clone().enqueue(this);
                    return;
                }
                failed(call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (call.isCanceled()) {
                    response.close();
                    return;
                }
                if (!response.isSuccessful()) {
                    response.close();
                    failed(call, response, new IllegalStateException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                try {
                    Response toConvert = response;
                    byte[] bytes = null;
                    MediaType type = response.body().contentType();
                    if (useCache) {
                        bytes = response.body().bytes();
                        toConvert = response.newBuilder().body(ResponseBody.create(type, bytes)).build();
                    }
                    T t = callback.convertSuccess(toConvert);
                    if (useCache) CACHE.put(key, new CachedResponse(response.newBuilder().body(null).build(), type, bytes));
                    deliverSuccess(callback, t, call, toConvert);
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                } finally {
                    response.close();
                }
            }

            private void failed(Call call, Response response, Exception e) {
                CachedResponse cached = mode == CacheMode.REQUEST_FAILED_READ_CACHE && useCache ? cachedFor(key) : null;
                if (cached != null) {
                    try {
                        Response cachedResponse = cached.toResponse();
                        // The cached copy stands in for a failed request through onSuccess and
                        // onAfter, with the call and a rebuilt response. OkGo itself reports a
                        // cache read after a failure through onCacheSuccess.
                        deliverSuccess(callback, callback.convertSuccess(cachedResponse), call, cachedResponse);
                        return;
                    } catch (Exception ignored) {
                        // fall through to the error of the request itself
                    }
                }
                deliverError(callback, call, response, e);
            }
        });
    }

    private static CachedResponse cachedFor(String key) {
        CachedResponse cached = CACHE.get(key);
        long cacheTime = OkGo.getInstance().getCacheTime();
        if (cached != null && cacheTime > 0 && System.currentTimeMillis() - cached.savedAt > cacheTime) {
            CACHE.remove(key);
            return null;
        }
        return cached;
    }

    private static <T> void deliverSuccess(final AbsCallback<T> callback, final T t, final Call call, final Response response) {
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onSuccess(t, call, response);
            callback.onAfter(t, null);
        });
    }

    private static <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onError(call, response, e);
            callback.onAfter(null, e);
        });
    }

    private static final class CachedResponse {
        final Response head;
        final MediaType type;
        final byte[] body;
        final long savedAt = System.currentTimeMillis();

        CachedResponse(Response head, MediaType type, byte[] body) {
            this.head = head;
            this.type = type;
            this.body = body;
        }

        Response toResponse() {
            return head.newBuilder().body(ResponseBody.create(type, body)).build();
        }
    }
}
