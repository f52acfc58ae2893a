/*
 * Stores and reads one server address string in a private SharedPreferences file. The context
 * comes from the ApplicationServiceInfo singleton.
 */
package cn.com.obretec.xiaobilin.happywork;

import android.content.SharedPreferences;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.log.Logger;

/**
 * 保存和读取App域名地址的SharedPreferences存储
 * 
 */
public class AppSharedPreferencesConfigUtil {
	/**
	 * SharedPreferences存储文件名称
	 */
    private static final String PREFS_NAME = "sf";

    /**
     * SharedPreferences存储文件域名ip地址的键名称
     */
    private static final String KEY_URL = "key_url";

    /**
     * Opened in the constructor; each method reopens it the same way if it is unset.
     */
    SharedPreferences prefs = null;

    SharedPreferences.Editor editor = null;

    public AppSharedPreferencesConfigUtil() {
        // Mode 0 is private mode, so only this app can read the file.
        prefs = (SingletonFactory.getInstance(ApplicationServiceInfo.class).getApplicationContext())
                .getSharedPreferences(PREFS_NAME, 0);

    }

    /**
     * 将域名ip地址保存到SharedPreferences存储文件中
     * @param url
     *            域名ip地址
     */
    public void saveUrl(String url) {
    	Logger.i("xhp_main", "AppConfigUtil setIp",false); 
        if (prefs == null) {
            prefs = (SingletonFactory.getInstance(ApplicationServiceInfo.class).getApplicationContext())
                    .getSharedPreferences(PREFS_NAME, 0);
        }
        editor = prefs.edit();

        editor.putString(KEY_URL, url);
        // commit writes to storage synchronously on the calling thread.
        editor.commit();
    }

    /**
     * 获取ip
     * @return 域名ip地址
     */
    public String getUrl(){
        if (prefs == null) {
            prefs = (SingletonFactory.getInstance(ApplicationServiceInfo.class).getApplicationContext())
                    .getSharedPreferences(PREFS_NAME, 0);
        }
        editor = prefs.edit();
        // Returns an empty string when no URL has been saved.
        String url = prefs.getString(KEY_URL, "");
        Logger.i("xhp_main", "getIp:"+url,false); 
        editor.commit();
        return url;
    }

}
