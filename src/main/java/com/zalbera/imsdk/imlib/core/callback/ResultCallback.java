/*
 * Base for asynchronous results. The worker side may call onCallback or onFail from any thread;
 * each call posts a Runnable to the client's main handler. Subclasses therefore receive onSuccess
 * or onError later, on that handler's thread, in posting order. The client's main handler must
 * exist before these methods are called.
 */
package com.zalbera.imsdk.imlib.core.callback;

import com.zalbera.imsdk.imlib.TeewonIMClient;
import com.zalbera.imsdk.imlib.core.enums.ResultCode;

/**
 * 异步获取结果时接受异步处理结果回调
 *
 */
public abstract class ResultCallback<T> {
    /**
     * 操作成功
     *
     * @param t
     */
    public void onCallback(final T t) {
        TeewonIMClient.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onSuccess(t);
            }
        });
    }

    /**
     * 操作失败
     *
     * @param errorCode
     */
    public void onFail(final int errorCode) {
        TeewonIMClient.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The int is turned into a ResultCode inside the Runnable, on the handler thread,
                // not at the call site.
                onError(ResultCode.valueOf(errorCode));
            }
        });
    }

    public void onFail(final ResultCode errorCode) {
        TeewonIMClient.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onError(errorCode);
            }
        });
    }

    /**
     * 子类实现，表示成功回调
     *
     * @param t
     */
    public abstract void onSuccess(T t);

    /**
     * 子类实现，表示失败回调
     *
     * @param errorCode 错误码
     */
    public abstract void onError(ResultCode errorCode);

    // 因为某些方法需要返回两个数据，而一个function只能返回一个结果，而且又是泛型，所以要糖加这个类了
    public static class Result<T> {
        /**
         * Holder that a callee fills in, letting a method hand back a second result through an
         * argument.
         */
        public T t;
    }
}
