/*
 * Holds the entry URL and login flag as static fields, so every instance shares them, while the
 * context belongs to each instance. The context is filled lazily from MyApplication on the first
 * read.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils;

import android.content.Context;

import cn.com.obretec.xiaobilin.MyApplication;

public class ApplicationServiceInfo {

	private static String enterUrl = "";

	private static boolean loggedIn = false;

	private Context applicationContext = null;

	public Context getApplicationContext() {
		// Stays null until MyApplication has a context, and the lookup is retried on each call
		// until then.
		if (applicationContext == null && MyApplication.getAppContext() != null) {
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

	public void setApplicationContext(final Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	public void setEnterUrl(final String enterUrl) {
		ApplicationServiceInfo.enterUrl = enterUrl;
	}

	public void setIsLogin(final boolean isLogin) {
		loggedIn = isLogin;
	}

}
