/*
 * Abstract callback that extends CommonCallback and passes onBefore straight to the parent without
 * changing the request.
 */
package cn.com.obretec.xiaobilin.callBacks;

import com.lzy.okhttputils.request.BaseRequest;

import java.util.Random;

public abstract class EncryptCallback<T> extends CommonCallback<T> {
    private static final Random random = new Random();

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
    }
}
