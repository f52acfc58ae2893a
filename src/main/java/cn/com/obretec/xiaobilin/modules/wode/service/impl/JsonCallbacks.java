/*
 * Adapts a simple callback to AbstractJsonCallback, which is given the answer type to parse; every
 * service call here goes through of().
 */
package cn.com.obretec.xiaobilin.modules.wode.service.impl;

import cn.com.obretec.xiaobilin.base.HttpJsonException;
import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.ISimpleJsonCallable;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Hands the parsed "data" of a server answer, or its error code and message, to a simple
 * callback; a null callback is allowed.
 */
final class JsonCallbacks {

    /**
     * No instances; only the static factory is used.
     */
    private JsonCallbacks() {
    }

    static <T> AbstractJsonCallback<T> of(Class<T> clazz, final ISimpleJsonCallable<T> callback) {
        return new AbstractJsonCallback<T>(clazz) {
            @Override
            public void onSuccess(T t, Call call, Response response) {
                if (callback != null) {
                    callback.onSuccess(t);
                }
            }

            @Override
            protected void onFailed(HttpJsonException e) {
                // The base class's failure handling runs first, and only then does the caller hear
                // of the failure.
                super.onFailed(e);
                if (callback != null) {
                    // A missing result code becomes 0, so a failure with no code arrives as
                    // onFailed(0, message).
                    callback.onFailed(e.getResultCode() == null ? 0 : e.getResultCode(), e.getResultMessage());
                }
            }
        };
    }
}
