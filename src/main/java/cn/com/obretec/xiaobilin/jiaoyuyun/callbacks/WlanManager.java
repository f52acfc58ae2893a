/*
 * Returns the device MAC address, cached in a macInfo.txt file. The cached text is read first.
 * Only when it is missing, empty or "-1" is the address taken from the current Wi-Fi connection
 * info and written back to the file. When no usable address can be found, null is returned.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.com.obretec.xiaobilin.jiaoyuyun.utils.InternalStorageFileDirectory;

import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.common.io.FileUtils;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * wlan接口
 */
public class WlanManager implements IWifiManager{
	private static final String TAG = "WlanManager";
	private WifiManager wifiManager = null;

	public WlanManager(Context context) {
		// Uses the application context, so the stored WifiManager is not tied to the caller's
		// activity.
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}
	
	@Override
	public String getMac() {
		String macInfo = null;
		File file = new File(InternalStorageFileDirectory.macInfo.getValue(), "macInfo.txt");
		File parentFile = file.getParentFile();
		// Creates the cache directory so the later save has somewhere to write.
		if (parentFile != null) {
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
		}
		try {
			// A read failure, such as a missing file on first run, is logged and leaves macInfo
			// null, which sends control to the Wi-Fi lookup.
			macInfo = FileUtils.readFileToString(file);
		} catch (IOException e) {
			Logger.w(TAG, e.getLocalizedMessage(), e);
		}
		if (macInfo == null || macInfo.isEmpty() || macInfo.equals("-1")) {
			if (wifiManager != null) {
				WifiInfo winfo = wifiManager.getConnectionInfo();
				if (winfo != null) {
					macInfo = winfo.getMacAddress();
					// A "-1" from the connection info is not cached and becomes null; any other
					// value is saved for later calls.
					if(!"-1".equals(macInfo)){
						try {
							FileUtil.saveStringToFile(macInfo, file);
						} catch (IOException e) {
							Logger.w(TAG, e.getLocalizedMessage(), e);
						}
					} else {
						macInfo = null;
					}
				} else {
					macInfo = null;
				}
			} else {
				macInfo = null;
			}
		}
		return macInfo;
	}
}
