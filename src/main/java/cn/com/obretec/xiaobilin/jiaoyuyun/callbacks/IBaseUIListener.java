/*
 * Generic result callback: onSuccess receives the response object, and onFailed receives an error
 * code and message.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.BaseResponse;

public interface IBaseUIListener<M extends BaseResponse<M>> {
	public void onSuccess(M m);

	public void onFailed(int code, String errorMsg);
}
