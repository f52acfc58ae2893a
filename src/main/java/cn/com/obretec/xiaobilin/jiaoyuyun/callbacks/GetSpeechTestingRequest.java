/*
 * Sends a SpeechTestingReq to a testing endpoint and passes the SpeechTestingRsp, or the error
 * code and message, to an optional listener. Before sending, the request's video type is
 * overwritten with a fixed value. The endpoint is the request's own testing URL when one is given,
 * otherwise the configured testing address, with /Testing appended in both cases.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.orhanobut.logger.Logger;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.utils.string.StringUtil;

public class GetSpeechTestingRequest {
    private SpeechTestingReq request;
    private ISpeechTestingListener listener;
    private static final String VIDEO_TYPE ="2";//默认为2，此为固定值
    public GetSpeechTestingRequest(SpeechTestingReq speechTestingReq,ISpeechTestingListener listener){
        this.request = speechTestingReq;
        this.listener = listener;
    }
    /**
     * 发送请求
     */
    public void send() {
        if(request != null){
            // This replaces any video type the caller set on the request.
            request.setVideoType(VIDEO_TYPE);
        }
        String url;
        // Example: a request URL T gives T/Testing, and when isNull reports no request URL, the
        // configured address A gives A/Testing.
        if(StringUtil.isNull(request.getTestingUrl())){
            url = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.testing_address_port) + "/Testing";
        }else{
            url = request.getTestingUrl() + "/Testing";
        }
        Logger.i("语音测评地址：" + url, false);
        AischoolHttpUtil.sendRequest(this.request, url, SpeechTestingRsp.class,
                new ISimpleJsonCallable() {
                    
                    @Override
                    public void onSuccess(Object response) {
                        notifySuccess((SpeechTestingRsp)response);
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
                    public void notifySuccess(SpeechTestingRsp rsp) {
                        // A null response triggers no callback at all, neither success nor
                        // failure.
                        if(rsp!=null){
                            if(listener != null){
                                listener.onSuccess(rsp);
                            }
                        }
                    }
                });
    }
}
