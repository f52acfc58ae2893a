/*
 * Calls the /ClientApi/unBindDevice endpoint through AischoolHttpUtil and reduces the outcome to a
 * bare success or failure callback on the listener it was given. The response body, error code and
 * error message are dropped, and a null listener makes send() a silent request.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.aischool.service.entity.DefaultReseponse;

public class UnbindUserInfoRequest {

    private IUnbindUserInfoRequestListener listener;

    public UnbindUserInfoRequest(IUnbindUserInfoRequestListener listener) {
        this.listener = listener;
    }


    /**
     * Each send() issues a new request, so calling it twice sends two requests with the same
     * listener.
     */
    public void send() {
        AischoolHttpUtil.callInterface("/ClientApi/unBindDevice", DefaultReseponse.class, new ISimpleJsonCallable<DefaultReseponse>() {
            @Override
            public void onSuccess(DefaultReseponse response) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }
}
