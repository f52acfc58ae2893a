/* Stand-in for okhttputils (com.lzy.okhttputils), not the original library: a request that hands
 * each call on to an OkGo stand-in request (GET or POST). */
package com.lzy.okhttputils.request;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okhttputils.cache.CacheMode;

import java.io.File;

public class BaseRequest {
    private final com.lzy.okgo.request.BaseRequest<?> request;

    public BaseRequest(com.lzy.okgo.request.BaseRequest<?> request) {
        this.request = request;
    }

    public BaseRequest tag(Object tag) {
        request.tag(tag);
        return this;
    }

    public BaseRequest cacheKey(String cacheKey) {
        request.cacheKey(cacheKey);
        return this;
    }

    public BaseRequest cacheMode(CacheMode cacheMode) {
        request.cacheMode(com.lzy.okgo.cache.CacheMode.valueOf(cacheMode.name()));
        return this;
    }

    public BaseRequest params(String key, String value) {
        request.params(key, value);
        return this;
    }

    /** File params need a POST request. */
    public BaseRequest params(String key, File file) {
        ((PostRequest) request).params(key, file);
        return this;
    }

    public <T> void execute(AbsCallback<T> callback) {
        request.execute(callback);
    }
}
