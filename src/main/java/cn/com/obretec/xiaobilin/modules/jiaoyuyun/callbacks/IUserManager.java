/*
 * Contract for the current User: reading and replacing it, logging out, unregistering, fetching or
 * unbinding user info through listeners, and checking portrait downloads.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;

public interface IUserManager {

	User getCurrentUser();
	
	void setCurrentUser(User u);
	
	void loginOut();
	
	void unRegisterUserInfo();
	
	void getUserInfo(Context context,IGetUserInfoRequestListener reaquest);
	
	void unbindUserInfo(IUnbindUserInfoRequestListener requestListener);
	
	String checkDownloadPortrait(String url,IDownloadCallable callable);
}
