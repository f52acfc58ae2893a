/*
 * Fetches the user's profile from /ClientApi/getUserInfo, copies its name, class, school, portrait
 * and gender onto the current User, saves that user back and then notifies the listener. On
 * failure it shows the error message as a toast before passing the code and message on. send
 * starts the call; onReceiveData runs on success and is public, so a response can also be passed
 * to it directly.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;

/**
 * 
 * 获取用户信息<br>
 * 说明：调用服务端接口，获取用户相关信息。
 * 
 */
public class GetUserInfoRequest {

	private static final String TAG = GetUserInfoRequest.class.getSimpleName();
	private IGetUserInfoRequestListener listener;
	
	public GetUserInfoRequest(IGetUserInfoRequestListener listener) {
		this.listener = listener;
	}
	
	// 处理请求返回的数据
	public void onReceiveData(UserInfoRsp rsp) {
		
		// Only the fields listed below are overwritten; everything else on the current user, such
		// as userId, is kept.
		User user = UserFactory.getUserManager().getCurrentUser();
		
		//更新当前用户信息
		user.setUserName(rsp.getUserInfo().getUserName());
		user.setClassId(rsp.getUserInfo().getClassId());
		user.setClassName(rsp.getUserInfo().getClassName());
		user.setSchoolId(rsp.getUserInfo().getSchoolId());
		user.setSchoolName(rsp.getUserInfo().getSchoolName());
		user.setPortraitUrl(rsp.getUserInfo().getPortraitUrl());
		user.setGender(rsp.getUserInfo().getGender());
		
		//保存当前用户
		UserFactory.getUserManager().setCurrentUser(user);
		
		// The listener hears of success only after the updated user has been saved.
		if(listener != null){
			listener.onSuccess(rsp);
		}
	}
	
	public void send(){
		AischoolHttpUtil.callInterface("/ClientApi/getUserInfo",UserInfoRsp.class,new ISimpleJsonCallable<UserInfoRsp>() {

			@Override
            public void onSuccess(UserInfoRsp rsp) {
	            LogUtils.i(TAG, "getUserInfo result = " + rsp.toString(), Boolean.FALSE);
	            
	            onReceiveData(rsp);
            }

			@Override
            public void onFailed(int errorCode, String errorMsg) {
				LogUtils.i(TAG, "getUserInfo onFailed errorMsg " + errorMsg, Boolean.FALSE);
				ToastManager toastManager = SingletonFactory.getInstance(ToastManager.class);
				toastManager.showMessage(errorMsg);
				
				if(listener != null){
					listener.onFailed(errorCode, errorMsg);
				}
            }
			
		});
	}
	
}
