// Stand-in for the Tencent X5 WebView SDK: there is no X5 core here (it would be downloaded from
// outside hosts), so init reports the system WebView core and cache clearing uses android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** @param isX5 always false here: pages run on the system WebView. */
        void onViewInitFinished(boolean isX5);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    /** Clears web storage, the HTTP cache (when on the main thread) and, if asked, the cookies. */
    public static void clearAllWebViewCache(Context context, boolean clearCookie) {
        WebStorage.getInstance().deleteAllData();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            android.webkit.WebView webView = new android.webkit.WebView(context);
            webView.clearCache(true);
            webView.destroy();
        }
        if (clearCookie) {
            CookieManager.getInstance().removeAllCookies(null);
        }
    }
}
