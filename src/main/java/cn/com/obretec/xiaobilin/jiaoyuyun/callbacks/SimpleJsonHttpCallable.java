/*
 * Passes CommonJsonHttpCallable's success and failure results through to an ISimpleJsonCallable
 * unchanged, and does nothing when no callback was given.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.BaseResponse;

/**
 * @Description : 简单的Request回调,同样有成功的和失败的回调
 * 
 */
public class SimpleJsonHttpCallable<M extends BaseResponse<M>> extends CommonJsonHttpCallable<M> {

	private ISimpleJsonCallable<M> callback;

	/**
	 * 传入的回调参数
	 * 
	 * @param callback
	 */
	public SimpleJsonHttpCallable(ISimpleJsonCallable<M> callback) {
		this.callback = callback;
	}

	@Override
	public void onFailed(int errorCode, String errorMsg) {
		if (callback != null) {
			callback.onFailed(errorCode, errorMsg);
		}
	}

	@Override
	public void onSucceed(M data) {
		// onSucceed is forwarded as the callback's onSuccess.
		if (callback != null) {
			callback.onSuccess(data);
		}
	}
}
