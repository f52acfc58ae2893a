package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;

/**
 * Holds the current user and handles login state, unbinding and avatar downloads.
 */
public interface IUserManager {
  
	/**
	 * 获取当前用户信息.
	 * @return 
	 * 当前用户信息
	 */
	 public User getCurrentUser();
	 
	 
 	/**
 	 * 设置当前用户信息.
 	 * @param user
 	 * 当前用户信息
 	 */
	 public void setCurrentUser(User user);
	 
	 /**
	  * 解绑用户信息.
	  * @param listener 回调函数
	  */
	 public void unbindUserInfo(IUnbindUserInfoRequestListener listener);
	 
	 /**
	  * 获取用户信息
	  * @param context 上下文对象
	  * @param listener 回调函数
	  */
	 void getUserInfo(Context context,IGetUserInfoRequestListener listener);
	 
	 /**
	  * 查看要下载用户头像是否已经存在
	  * @param url 用户头像地址
	  * @param iDownloadCallable 请求头像回调函数
	  * @return 检查结果
	  */
	 public String checkDownloadPortrait(String url,IDownloadCallable iDownloadCallable );
	 
	 /**
	  * 退出登录
	  */
	 public void loginOut();
	 
	 /**
	  * 取消注册用户信息
	  */
	 void unRegisterUserInfo();
	 
}
