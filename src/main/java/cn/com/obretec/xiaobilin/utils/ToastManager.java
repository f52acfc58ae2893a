/*
 * Posts every toast to the main looper, so showMessage can be called from any thread. The text is
 * shown with the application context once the posted task runs.
 */
package cn.com.obretec.xiaobilin.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.com.obretec.xiaobilin.MyApplication;

/**
 * Shows short toasts from any thread; taken as a singleton through SingletonFactory.
 */
public class ToastManager {

    /**
     * Bound to the main looper when constructed, so the instance can be created on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ToastManager() {
    }

    public void showMessage(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showMessage(int resId) {
        // The string resource is resolved on the calling thread before anything is posted.
        showMessage(MyApplication.getAppContext().getString(resId));
    }

    public void showToast(String message) {
        showMessage(message);
    }
}
