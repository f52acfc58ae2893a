package cn.com.obretec.xiaobilin.callBacks;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okhttputils.request.BaseRequest;

/**
 * Base of the callbacks used with okhttputils requests (which run on OkGo): subclasses convert
 * the answer as an OkGo AbsCallback does, and may prepare an okhttputils request in
 * {@link #onBefore(BaseRequest)} before it is sent.
 */
public abstract class CommonCallback<T> extends AbsCallback<T> {

    /**
     * Called with an okhttputils request before it is sent; a plain request needs nothing more.
     */
    public void onBefore(BaseRequest request) {
    }
}
