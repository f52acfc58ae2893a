/*
 * User info result: the response on success, otherwise an int and a message.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

public interface IGetUserInfoRequestListener {

	void onSuccess(UserInfoRsp response);

	void onFailed(int line, String msg);
}
