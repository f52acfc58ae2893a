/*
 * Fetches the server's current time through a client API call and uses it to open the web space.
 * getCurrentTime passes the parsed GetCurrentTimeRsp, or the error code and message, to an
 * optional listener, and entrySpace builds on it. When the time arrives, entrySpace sets the
 * shared 3DES transport key from that time and encrypts the current user's id with the key. It
 * then builds the start URL, adding the enter address when there is one, and starts ThirdFragment
 * with that URL in the "URL" extra. Each normal path ends with exactly one call to
 * gotoWebviewSuccess or gotoWebviewFailed.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.fragments.thirdFragment.ThirdFragment;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.DeviceUtils;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.zalbera.aischool.service.entity.BaseResponse;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.encrypt.ThreeDESUtil;
import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.date.DateUtil;
import com.zalbera.service.utils.string.StringUtil;

public class GetCurrentTimeManagerImpl implements IGetCurrentTimeManager{
	
	private static final String LOG_TAG = GetCurrentTimeManagerImpl.class.getSimpleName();
	
	@Override
	public void getCurrentTime(Context context,final IGetCurrentTimeListener listener){
		AischoolHttpUtil.callInterface("/ClientApi/getCurrentTime", GetCurrentTimeRsp.class, new ISimpleJsonCallable() {
			
			@Override
			public void onSuccess(Object response) {
				// The call above names GetCurrentTimeRsp.class as the response type, and this cast
				// relies on it.
				notifySuccess((GetCurrentTimeRsp) response);
			}
			
			/**
			 * 回调方法
			 */
			public void notifySuccess(GetCurrentTimeRsp response) {
				// With a null listener the result is dropped, and nothing else sees it.
				if(listener != null){
					listener.onSuccess(response);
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

	@Override
	public void entrySpace(final Context context, String cloudZoneUrl, final IGotoWebviewListener gotoWebviewListener) {
		
		getCurrentTime(context, new IGetCurrentTimeListener() {
			
			@Override
			public void onSuccess(BaseResponse response) {
				// The response comes from getCurrentTime above, which always delivers a
				// GetCurrentTimeRsp, so the cast holds.
				enterWebview((GetCurrentTimeRsp) response);
			}
			
			public void enterWebview(GetCurrentTimeRsp result) {
				//从配置文件中获取url
				String maiSchoolUrl = SingletonFactory.getInstance(AppConfigUtil.class).getValue(AppConfigurator.maischool_ssi);
				Logger.i(LOG_TAG, "maiSchoolUrl = " + maiSchoolUrl, true);
				// Without a server time there is no transport key to encrypt the user id with, so
				// entry is reported as failed before any state is touched.
				if (result == null ||result.getCurrentTime() == null) {
					Logger.w(LOG_TAG, "getCurrentTime error, result is null or  result.getCurrentTime() is null!");
					gotoWebviewListener.gotoWebviewFailed();
					return;
				}

				// This sets a global key from the time-of-day part of the server time, and the
				// encryption below reads it back through getTransportKey. This line must therefore
				// run before the encryption; the key stays set even if the user check that follows
				// fails.
				ThreeDESUtil.setTransportKey(DateUtil.getHHmmssByDateTime(result.getCurrentTime()));
				User loginUser = UserFactory.getUserManager().getCurrentUser();
				if(loginUser==null || StringUtil.isNull(loginUser.getUserId())){
					Logger.w(LOG_TAG, "entrySpace get local user error, user data is null!");
					gotoWebviewListener.gotoWebviewFailed();
					return;
				}

				// 获取加密字符串
				String userId = ThreeDESUtil.getEncryptString(ThreeDESUtil.getTransportKey(), loginUser.getUserId());
				StringBuilder urlBuff = new StringBuilder(maiSchoolUrl);
				urlBuff.append("?userId=").append(userId);
				Logger.i(LOG_TAG, "enter webview url ===> " + urlBuff.toString(), true);
				// 跳转页面
				Intent intent = new Intent(context, ThirdFragment.class);

				Bundle bData = new Bundle();
				//如果有跳转地址，则将地址拼接在userId后面
				String gotoAddress = DeviceUtils.getEnterUrl();
				// Example: with base B, encrypted id E and enter address G, the URL is
				// B?userId=E&gotoUrl=G. With no enter address it is urlBuff, B?userId=E, so the
				// URL logged earlier never shows gotoUrl.
				if(!TextUtils.isEmpty(gotoAddress)){
					userId +="&gotoUrl=" + gotoAddress;
					String Url = maiSchoolUrl + "?userId=" + userId;
					bData.putString("URL", Url);
				}else{
					bData.putString("URL", urlBuff.toString());
				}
				Logger.i("pgq","【=======进入主页=======】 web地址 = " + bData.get("URL"), true);
				intent.putExtras(bData);
				context.startActivity(intent);
				// Success is reported only after startActivity returns.
				gotoWebviewListener.gotoWebviewSuccess();
			}
			
			@Override
			public void onFailed(int errorCode, String errorMsg) {
				Logger.w(LOG_TAG, "entrySpace onFailed, " + " errorCode:"+errorCode + "  errorMsg:"+errorMsg);
				// The server's message is shown to the user before the caller is told of the
				// failure.
				SingletonFactory.getInstance(ToastManager.class).showMessage(errorMsg);
				gotoWebviewListener.gotoWebviewFailed();
			}
		});
	}
}
