/*
 * Handler that holds its target weakly, so queued messages do not keep the target alive. The
 * constructors mirror Handler's; the one-argument form uses the current thread's looper.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;

import java.lang.ref.WeakReference;

public class BaseHandler<T> extends Handler
{
    private static final String TAG = BaseHandler.class.getSimpleName();
    private WeakReference<T> weekReference;

    public BaseHandler(T t)
    {
        this.weekReference = new WeakReference<T>(t);
    }

    public BaseHandler(Looper looper, T t)
    {
        super(looper);
        this.weekReference = new WeakReference<T>(t);
    }

    public BaseHandler(Handler.Callback callback, T t)
    {
        super(callback);
        this.weekReference = new WeakReference<T>(t);
    }

    public BaseHandler(Looper looper, Handler.Callback callback, T t)
    {
        super(looper, callback);
        this.weekReference = new WeakReference<T>(t);
    }

    /**
     * Final, so subclasses cannot bypass the check. Once the target has been collected, every
     * message is logged and dropped, and neither the callback nor handleMessage runs.
     */
    @Override
    public final void dispatchMessage(final Message msg)
    {
        if (this.weekReference.get() != null){
            super.dispatchMessage(msg);
        }else {
            LogUtils.i(TAG,"t is null.", true);
        }
    }
}
