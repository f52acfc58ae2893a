/*
 * Holds the application Context, taken lazily from MyApplication while unset, plus the entry URL
 * and login flag. The URL and flag are static and shared by every instance, while the context
 * belongs to each instance.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;

import cn.com.obretec.xiaobilin.MyApplication;

public class ApplicationServiceInfo {

	private static String enterUrl = "";

	private Context applicationContext;

	//标识是否登录成功
	private static boolean loggedIn;

	public Context getApplicationContext() {
		if (applicationContext == null&&MyApplication.getAppContext()!=null){
			applicationContext = MyApplication.getAppContext();
		}
		return applicationContext;
	}

	public String getEnterUrl() {
		return enterUrl;
	}

	public boolean isLogin() {
		return loggedIn;
	}

	public void setApplicationContext(Context context) {
		this.applicationContext = context;
	}

	public void setEnterUrl(String url) {
		enterUrl = url;
	}

	public void setIsLogin(boolean isLoggedIn) {
		loggedIn = isLoggedIn;
	}

}
