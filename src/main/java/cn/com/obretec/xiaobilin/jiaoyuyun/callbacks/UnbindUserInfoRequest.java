/*
 * Sends the unbind request to /ClientApi/unBindDevice and reports only the outcome to the
 * listener, which may be null. The response body and the error code and message are not passed on;
 * the listener gets a bare onSuccess or onFailed.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.DefaultReseponse;

public class UnbindUserInfoRequest {
	
	private final IUnbindUserInfoRequestListener listener;

	public UnbindUserInfoRequest(IUnbindUserInfoRequestListener listener) {
		this.listener = listener;
	}

	public void send() {
		AischoolHttpUtil.callInterface("/ClientApi/unBindDevice", DefaultReseponse.class, new ISimpleJsonCallable() {

			@Override
			public void onSuccess(Object response) {
				handleSuccess((DefaultReseponse)response);
			}
			
			public void handleSuccess(DefaultReseponse response) {
				if (listener != null) {
					listener.onSuccess();
				}
			}

			@Override
			public void onFailed(int errorCode,String errorMsg) {
				if (listener != null) {
					listener.onFailed();
				}
			}
		});
	}
}
