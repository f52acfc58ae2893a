/*
 * Creates one WlanManager on the first call, synchronized against concurrent first calls, and
 * returns that instance afterward, ignoring later contexts.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;

/**
 * WifiManager 工厂
 */
public class WifiManagerFactory {

	private static IWifiManager wifiManager = null;
	
	public static synchronized IWifiManager getWifiManager(Context context) {
        if (wifiManager == null) {
            wifiManager = new WlanManager(context);
        }
        return wifiManager;
	}
}
