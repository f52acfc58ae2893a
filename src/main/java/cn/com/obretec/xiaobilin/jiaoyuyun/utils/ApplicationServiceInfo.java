/*
 * Holds the application Context, a login flag and an entry URL, which DeviceUtils and
 * SharedPreferencesManager reach through SingletonFactory.getInstance.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.utils;

import android.content.Context;

import cn.com.obretec.xiaobilin.MyApplication;

public class ApplicationServiceInfo {

    private Context applicationContext;

    /**
     * Static, like enterUrl, so every instance shares one login flag and one entry URL even though
     * instance methods set them.
     */
    private static boolean isLogin = false;

    private static String enterUrl = "";

    public Context getApplicationContext() {
        // Filled lazily from MyApplication, and stays null while MyApplication has no context.
        if (applicationContext == null) {
            if (MyApplication.getContext() != null) {
                applicationContext = MyApplication.getContext();
            }
        }
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        ApplicationServiceInfo.isLogin = isLogin;
    }

    public String getEnterUrl() {
        return enterUrl;
    }

    public void setEnterUrl(String enterUrl) {
        ApplicationServiceInfo.enterUrl = enterUrl;
    }
}
