/*
 * Reports whether unbinding succeeded or failed, with no data passed either way.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

public interface IUnbindUserInfoRequestListener {

	void onSuccess();

	void onFailed();
}
