/*
 * School list result: the response on success, or a code and message.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

public interface IGetSchoolListListener {

	void onSuccess(GetSchoolListRsp response);

	void onFailed(int requestCode, String message);
}
