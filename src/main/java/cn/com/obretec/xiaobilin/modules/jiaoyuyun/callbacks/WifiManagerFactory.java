/*
 * Lazily creates one WlanManager and returns it on every later call. The method is synchronized,
 * so concurrent first calls still share one instance, and only the first caller's context is used.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;

public class WifiManagerFactory {

    private static IWifiManager instance;

    public static synchronized IWifiManager getWifiManager(Context context) {
        if (instance == null) {
            instance = new WlanManager(context);
        }
        return instance;
    }

}
