/*
 * Holds the current user and a main URL for the whole process, created lazily on the first
 * getInstance call. AbstractCommonJsonHttpCallable reads the current user on every request to
 * decide whether to send user headers.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.util;

import cn.com.obretec.xiaobilin.modules.kouyu.model.UserInfo;

public class GlobalParameterManager {
	private static GlobalParameterManager instance;
	
	private String mainUrl;
	private UserInfo currentUser;

	public static GlobalParameterManager getInstance() {
		if(instance == null) {
			instance = new GlobalParameterManager();
		}
		return instance;
	}
	

	
	public UserInfo getCurrentUser() {
		return currentUser;
	}
	
	public String getMainUrl() {
		return mainUrl;
	}
	
	public void setCurrentUser(UserInfo currentUser) {
		this.currentUser = currentUser;
	}
	
	public void setMainUrl(String mainUrl) {
		this.mainUrl = mainUrl;
	}
}
