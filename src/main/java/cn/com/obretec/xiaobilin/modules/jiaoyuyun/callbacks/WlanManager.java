/*
 * Returns the device Wi-Fi MAC address, caching it in a text file under the app's internal
 * storage. getMac uses the cached value when it is present and usable. Otherwise it asks the Wi-Fi
 * service for the current connection info, saves that address to the file and returns it.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.InternalStorageFileDirectory;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.utils.common.io.FileUtils;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.io.IOException;

public class WlanManager implements  IWifiManager {

    private WifiManager wifiManager = null;
    private static final String TAG = "WlanManager";

    public WlanManager(Context context) {
        // Using the application context means this long-lived manager does not keep a reference to
        // the calling activity.
        wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public String getMac() {
        File file = new File(InternalStorageFileDirectory.macInfo.getValue(), "macInfo.txt");
        File parentFile = file.getParentFile();
        // The parent folder is created up front so that saving the address later has a directory
        // to write into.
        if (parentFile != null) {
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        String mac = null;
        try {
            mac = FileUtils.readFileToString(file);
        } catch (IOException e) {
            // A failed read is only logged, and the address is then looked up from the Wi-Fi
            // service.
            LogUtils.w(TAG, e.getLocalizedMessage(), e);
        }
        // A null, empty or "-1" cached value counts as missing.
        if (mac != null && !mac.isEmpty() && !"-1".equals(mac)) {
            return mac;
        }
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                mac = wifiInfo.getMacAddress();
                // The "-1" check means that value is neither cached nor returned, and the method
                // falls through to return null.
                if (!"-1".equals(mac)) {
                    try {
                        FileUtil.saveStringToFile(mac, file);
                    } catch (IOException e) {
                        LogUtils.w(TAG, e.getLocalizedMessage(), e);
                    }
                    return mac;
                }
            }
        }
        // Null means there is no Wi-Fi service, no connection info, or the service reported "-1".
        return null;
    }
}
