/*
 * Maps the active network reported by ConnectivityManager onto four int codes. Anything not
 * connected, and any exception while asking, counts as NETWORK_NONE. A connected network that is
 * neither Wi-Fi nor mobile, such as Ethernet, gives NETWORK_OTHER.
 */
package cn.com.obretec.xiaobilin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Current network type, sent to the server as the "network" header.
 */
public class NetUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    /**
     * NETWORK_NONE without a connected network, else WIFI, MOBILE or OTHER by its type.
     */
    public static int getNetworkState(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager is treated like no network rather than causing a
            // NullPointerException.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // isConnected excludes a network that is still connecting.
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
            return NETWORK_OTHER;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NETWORK_NONE;
    }
}
