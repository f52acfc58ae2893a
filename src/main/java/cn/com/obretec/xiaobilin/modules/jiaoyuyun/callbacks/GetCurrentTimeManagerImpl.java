/*
 * Fetches the server's current time, uses it to set the 3DES transport key, then encrypts the
 * current user's id with that key and opens a web view on the configured maischool_ssi address
 * carrying the encrypted id and an optional gotoUrl. getCurrentTime must answer before entrySpace
 * can encrypt, because the key comes from its response. The caller learns the outcome only through
 * IGotoWebviewListener, which gets exactly one of gotoWebviewSuccess or gotoWebviewFailed on every
 * path.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.modules.faxian.view.FaxianFragment;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.DeviceUtils;
import cn.com.obretec.xiaobilin.utils.ToastManager;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.encrypt.ThreeDESUtil;
import com.zalbera.service.utils.date.DateUtil;
import com.zalbera.service.utils.string.StringUtil;

/**
 * 获取当前时间<br>
 * 
 * 说明：调用服务端接口，获取当前的服务器上的时间。
 */
public class GetCurrentTimeManagerImpl implements IGetCurrentTimeManager {

	private static final String TAG = GetCurrentTimeManagerImpl.class.getSimpleName();
	
	@Override
	public void entrySpace(final Context context,String type,final IGotoWebviewListener listener) {

		// entrySpace does all of its work inside this callback, so it returns as soon as the
		// request is issued.
		getCurrentTime(context, new IGetCurrentTimeListener() {
			@Override
			public void onSuccess(GetCurrentTimeRsp result) {
				AppConfigUtil appConfigUtil = SingletonFactory.getInstance(AppConfigUtil.class);
				String maiSchoolUrl = appConfigUtil.getValue(AppConfigurator.maischool_ssi);
				LogUtils.i(TAG, "maiSchoolUrl = " +maiSchoolUrl, Boolean.TRUE);
				// Without a server time the transport key can't be set, so a null result or a null
				// currentTime ends in gotoWebviewFailed.
				if (result != null && result.getCurrentTime() != null) {
					//用服务器时间设置 ThreeDESUtil.setTransportKey 的值
					ThreeDESUtil.setTransportKey(DateUtil.getHHmmssByDateTime(result.getCurrentTime()));
					User user = UserFactory.getUserManager().getCurrentUser();
					if (user == null || StringUtil.isNull(user.getUserId())) {
						LogUtils.w(TAG, "entrySpace get local user error, user data is null!");
						listener.gotoWebviewFailed();
					} else {
						// This must come after setTransportKey, because getTransportKey returns
						// the value just derived from the server time.
						String userId = ThreeDESUtil.getEncryptString(
								ThreeDESUtil.getTransportKey(), user.getUserId());
						//给mainShoolUrl的地址添加加密后的参数userId
						StringBuilder enterUrl = new StringBuilder(maiSchoolUrl);
						// For example, a base address "base" and a ciphertext X give
						// "base?userId=X".
						enterUrl.append("?userId=").append(userId);
						
						LogUtils.i(TAG, "enter webview url ===> " + enterUrl.toString(), Boolean.TRUE);
						
						//调用webview 打开特定的地址
						Intent intent = new Intent(context,FaxianFragment.class);
						Bundle bundle = new Bundle();
						String toUrl = DeviceUtils.getEnterUrl();
						// A non-empty DeviceUtils.getEnterUrl value Y is added as a second
						// parameter, giving "base?userId=X&gotoUrl=Y"; an empty one leaves the
						// address unchanged.
						if(!TextUtils.isEmpty(toUrl)) {
							bundle.putString("URL",
									enterUrl.toString() + "&gotoUrl=" + toUrl);
						}else {
							bundle.putString("URL", enterUrl.toString());
						}
						LogUtils.i("pgq","【=======进入主页=======】 web地址 = " + bundle.get("URL"), Boolean.TRUE);
						intent.putExtras(bundle);
						// gotoWebviewSuccess is reported only after startActivity returns.
						context.startActivity(intent);
						
						//登录webview 成功回调
						listener.gotoWebviewSuccess();
					}
				}else {
					LogUtils.w(TAG, "getCurrentTime error, result is null or  result.getCurrentTime() is null!");
					listener.gotoWebviewFailed();
				}

			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				LogUtils.w(TAG, "entrySpace onFailed,  errorCode:" + errorCode + "  errorMsg:" + errorMsg);
				// The server's errorMsg is shown as a toast before the failure is reported.
				ToastManager toastManager = SingletonFactory.getInstance(ToastManager.class);
				toastManager.showMessage(errorMsg);
				listener.gotoWebviewFailed();
			}
		});
	}

	@Override
	public void getCurrentTime(Context ctx,
			final IGetCurrentTimeListener callback) {
		// A null callback is allowed; the response is then dropped.
		AischoolHttpUtil.callInterface("/ClientApi/getCurrentTime", GetCurrentTimeRsp.class,
				new ISimpleJsonCallable<GetCurrentTimeRsp>() {
					@Override
					public void onSuccess(GetCurrentTimeRsp result) {
						if (callback != null) {
							callback.onSuccess(result);
						}
					}

					@Override
					public void onFailed(int errorCode, String errorMsg) {
						if (callback != null) {
							callback.onFailed(errorCode, errorMsg);
						}

					}
				});
	}


}
