/*
 * Holds the entry URL and the login flag in static fields, so every instance reads and writes the
 * same values, while each instance keeps its own context.
 */
package cn.com.obretec.xiaobilin.utils;

import android.content.Context;

import cn.com.obretec.xiaobilin.MyApplication;

public class ApplicationServiceInfo {
	private static String enterUrl = "";
	private static boolean  loggedIn;//标记是否登录成功
	private Context applicationContext;
	public Context getApplicationContext() {
		// The context is filled from MyApplication on first request; if that is still null, the
		// field stays null and a later call tries again.
		if (applicationContext == null) {
			if (MyApplication.getAppContext() != null) {
				applicationContext = MyApplication.getAppContext();
			}
		}
		return applicationContext;
	}

	public String getEnterUrl() {
		return enterUrl;
	}
/**
 * 获取 登录 状态 true  为登录，false 为未登录
 * @return boolean
 */
	public boolean isLogin(){
		return loggedIn;
	}
	public void setApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	public void setEnterUrl(String url) {
		enterUrl = url;
	}
	/**
	 * 设置登录状态
	 * @param islogin  true  为登录，false 为未登录
	 */
	public void setIsLogin(boolean islogin){
		loggedIn = islogin;
	}

}
