/*
 * Sends a speech-testing request to a "/Testing" endpoint, always forcing its video type to "2".
 * The host comes from the request's own testingUrl or, if that is empty, from the
 * testing_address_port config value. The outcome goes to the ISpeechTestingListener given at
 * construction.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.utils.string.StringUtil;

public class GetSpeechTestingRequest {

	private SpeechTestingReq request;
	
	private ISpeechTestingListener listener;
	// 默认视频类型
	private static final String VIDEO_TYPE = "2";
	
	public GetSpeechTestingRequest(SpeechTestingReq request, ISpeechTestingListener listener){
		this.request = request;
		this.listener = listener;
	}
	
	/**
	 * 发送请求到云服务
	 */
	public void send() {
		
		if(request != null){
			request.setVideoType(VIDEO_TYPE);
		}
		
		String url = null;
		// For example, a testingUrl of "h:1" gives "h:1/Testing"; an empty one gives the
		// configured address plus "/Testing".
		if(StringUtil.isNull(request.getTestingUrl())){
			AppConfigUtil appConfigUtil = SingletonFactory.getInstance(AppConfigUtil.class);
			url = appConfigUtil.getValue(AppConfigurator.testing_address_port)+"/Testing";
		}else{
			url = request.getTestingUrl()+"/Testing";
		}
		
		LogUtils.i("语音测评地址：" + url, Boolean.FALSE);
		
		AischoolHttpUtil.sendRequest(request, url, SpeechTestingRsp.class, new ISimpleJsonCallable<SpeechTestingRsp>() {
			
			@Override
			public void onSuccess(SpeechTestingRsp rsp) {
				// A null response is dropped silently, and the listener gets neither callback.
				if(rsp == null){
					return;
				}
				//请求成功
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
