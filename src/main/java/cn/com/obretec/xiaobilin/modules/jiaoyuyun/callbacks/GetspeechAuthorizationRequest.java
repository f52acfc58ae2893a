/*
 * Posts a SpeechLicenceReq to /ClientApi/speechAuthorization on the twsm_portal host from the app
 * config. It forwards either the SpeechLicenceManagerRsp or the failure code and message to
 * IGetspeechAuthorizationListener.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

/**
 * 语音测评授权请求<br>
 * 说明：调用该方法，可进行语音授权。<br>
 * 
 */
public class GetspeechAuthorizationRequest {
	private SpeechLicenceReq request;
	
	private IGetspeechAuthorizationListener listener;
	
	public GetspeechAuthorizationRequest(SpeechLicenceReq request, IGetspeechAuthorizationListener listener){
		this.request = request;
		this.listener = listener;
	}
	
	public void send() {
		
		AppConfigUtil appConfigUtil = SingletonFactory.getInstance(AppConfigUtil.class);
		// The host is read again on every send, so a config change takes effect on the next call.
		String url = appConfigUtil.getValue(AppConfigurator.twsm_portal)+"/ClientApi/speechAuthorization";
		
		AischoolHttpUtil.sendRequest(request, url, SpeechLicenceManagerRsp.class, new ISimpleJsonCallable<SpeechLicenceManagerRsp>() {
			
			@Override
			public void onSuccess(SpeechLicenceManagerRsp rsp) {
				// A null response ends the call with no listener callback at all.
				if(rsp == null){
					return;
				}
				//语音测评证书管理请求成功
				if(listener != null){
					listener.onSuccess(rsp);
				}
			}
			
			@Override
			public void onFailed(int errorCode, String errorMsg) {
				if(listener != null){
					listener.onFailed(errorCode, errorMsg);
				}
			}
		});
	}
}
