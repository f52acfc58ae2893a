/*
 * Holds app-wide session data: the application context, which is fetched lazily, a login flag and
 * an entry URL.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;

import cn.com.obretec.xiaobilin.MyApplication;

public class ApplicationServiceInfo {

	private Context applicationContext; // 上下文（就是App的Context）
	/**
	 * Unlike the context field, this flag and enterUrl are static, so every ApplicationServiceInfo
	 * instance shares them.
	 */
	private static boolean loggedIn = false; // 是否登录
	private static String enterUrl ="";

	/**
	 * On first call, copies the context from MyApplication. Until MyApplication has a context,
	 * this returns null unless a context was set explicitly.
	 */
	public Context getApplicationContext() {
		if (this.applicationContext == null && MyApplication.getContext() != null) {
			this.applicationContext = MyApplication.getContext();
		}
		return this.applicationContext;
	}

	public void setApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	public boolean isLogin() {
		return loggedIn;
	}

	public void setIsLogin(boolean isLogin) {
		ApplicationServiceInfo.loggedIn = isLogin;
	}

	public String getEnterUrl() {
		return enterUrl;
	}

	public void setEnterUrl(String enterUrl) {
		ApplicationServiceInfo.enterUrl = enterUrl;
	}
}
