/*
 * Argument-free callback pair reporting whether unbinding the user account succeeded or failed.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public interface IUnbindUserInfoRequestListener {

	/**
	 * 解绑账号成功
	 */
	void onSuccess();
	
	/**
	 * 解绑账号失败
	 */
	void onFailed();
}
