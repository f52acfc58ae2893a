/*
 * Typed result callback: onSuccess gets the response, onFailed gets a code and message.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.BaseResponse;

public interface IBaseUIListener<M extends BaseResponse<M>> {

	void onSuccess(M reponse);

	void onFailed(int requestCode, String message);

}
