/*
 * Calls the same current-time client API as the current-time manager, but parses the reply as
 * GetSystemTimeRsp and reads its systemTime field. On success the time string is shown as a toast
 * and passed to onUpdateSuccess. On failure the error message is logged, shown as a toast and
 * passed to onUpdateFail.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;

import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.log.Logger;

public class GetSystemTimeRequest {

    private Context context = null;
    private IGetSystemTimeListener listener = null;

    private static final String LOG_TAG = "GetSystemTimeRequest";

    public GetSystemTimeRequest(Context context, IGetSystemTimeListener listener) {
        this.listener = listener;
        this.context = context;
    }

    public void send() {
        AischoolHttpUtil.callInterface("/ClientApi/getCurrentTime", GetSystemTimeRsp.class,
                new ISimpleJsonCallable() {

                    @Override
                    public void onSuccess(Object result) {
                        // This cast relies on GetSystemTimeRsp.class, the response type passed to
                        // callInterface.
                        handleSuccess((GetSystemTimeRsp) result);
                    }

                    /**
                     * 处理获取系统时间的回复
                     */
                    public void handleSuccess(GetSystemTimeRsp result) {
                        String systemTime = result.getSystemTime();
                        // The toast appears whether or not a listener is set, and always before
                        // the listener is called.
                        SingletonFactory.getInstance(ToastManager.class).showMessage(systemTime);
                        if (listener != null) {
                            listener.onUpdateSuccess(systemTime);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        Logger.w(LOG_TAG, "时间更新失败" + ":" + errorMsg);
                        // Here too the message is shown before the listener is called, even when
                        // the listener is null.
                        SingletonFactory.getInstance(ToastManager.class).showMessage(errorMsg);
                        if (listener != null) {
                            listener.onUpdateFail(errorMsg);
                        }
                    }

                });

    }

}
