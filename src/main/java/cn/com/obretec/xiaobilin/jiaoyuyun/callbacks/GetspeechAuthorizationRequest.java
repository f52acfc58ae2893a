/*
 * Posts a SpeechLicenceReq to the speech authorization path under the configured portal address
 * and reports the SpeechLicenceManagerRsp or the failure to an optional listener. The address is
 * read from config on every send, unlike requests that fix their URL in the constructor.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

public class GetspeechAuthorizationRequest {
    private SpeechLicenceReq request;
    private IGetspeechAuthorizationListener listener;
    public GetspeechAuthorizationRequest(SpeechLicenceReq speechLicenceReq,IGetspeechAuthorizationListener listener){
        this.request = speechLicenceReq;
        this.listener = listener;
    }
    
    /**
     * 发送请求
     */
    public void send() {
        // Example: portal address P gives P/ClientApi/speechAuthorization.
        String url = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.twsm_portal) + "/ClientApi/speechAuthorization";
        AischoolHttpUtil.sendRequest(this.request, url, SpeechLicenceManagerRsp.class,
                new ISimpleJsonCallable() {
                    
                    @Override
                    public void onSuccess(Object response) {
                        notifySuccess((SpeechLicenceManagerRsp)response);
                    }
                    
                    @Override
                    public void onFailed(int errorCode, String message) {
                        if(listener != null){
                            listener.onFailed(errorCode, message);
                        }
                    }
                    
                    /**
                     * 成功处理
                     */
                    public void notifySuccess(SpeechLicenceManagerRsp rsp) {
                        // A null response triggers no callback at all, so the caller hears neither
                        // success nor failure.
                        if(rsp!=null){
                            if(listener != null){
                                listener.onSuccess(rsp);
                            }
                        }
                    }
                });
    }
}
