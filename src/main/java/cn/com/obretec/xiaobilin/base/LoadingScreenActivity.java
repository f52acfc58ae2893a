/*
 * Acts as the launch screen: it clears stored student data, locks the screen to portrait and sends
 * anyone who has not agreed to the privacy policy to PrivacyPolicyActivity. Otherwise it checks
 * the app's signing certificate against a fixed fingerprint; on a mismatch it only shows a dialog
 * that closes the app. On a match it syncs the eye-protection settings and, after one second,
 * re-reads preferences to pick the next screen: first-run switching, login, or the main screen
 * with global OkGo request headers set. Any exception during that routing falls back to the login
 * screen.
 */
package cn.com.obretec.xiaobilin.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.com.obretec.xiaobilin.R;
import cn.com.obretec.xiaobilin.models.FlavorEnum;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.DeviceUtils;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.SharedPreferencesManagerFactory;
import cn.com.obretec.xiaobilin.modules.login.view.NewLoginActivity;
import cn.com.obretec.xiaobilin.modules.wode.presenter.impl.EyesightServiceImpl;
import cn.com.obretec.xiaobilin.modules.wode.service.IUserService;
import cn.com.obretec.xiaobilin.modules.wode.service.impl.UserServiceImpl;
import cn.com.obretec.xiaobilin.utils.ApkUtils;
import cn.com.obretec.xiaobilin.utils.AppSharedPreferences;
import cn.com.obretec.xiaobilin.utils.SignCheck;
import cn.com.obretec.xiaobilin.utils.StringUtils;
import cn.com.obretec.xiaobilin.v2.activity.MainActivityNew;

import com.blankj.utilcode.util.LogUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;

public class LoadingScreenActivity extends BaseActivity {
	private static final String TAG = "LoadingScreenActivity";
	// 是否同意了隐私协议
	private static final String AGREED_FLAG = "1";

	private ImageView splashImageView;
	private IUserService userService;
	private boolean loaded = false;

	public LoadingScreenActivity(){
		super();
		userService = new UserServiceImpl();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Cleared before super.onCreate so no earlier student data survives into this launch.
		UserInfoByTokenService.clear();    //清空学生数据
		DeviceUtils.changeScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading_screen);

		splashImageView = findViewById(R.id.screen_iv);
		String privacyPolicy = AppSharedPreferences.getInstance(thisActivity).get("privacyPolicy");

		if (TextUtils.isEmpty(privacyPolicy) || !AGREED_FLAG.equals(privacyPolicy)) {
			Intent setIntent = new Intent(thisActivity, PrivacyPolicyActivity.class);
			thisActivity.startActivity(setIntent);
			thisActivity.finish();

		}  else {
			checkSignatureAndNavigate();
		}
	}

	private void checkSignatureAndNavigate() {
		ApkUtils.getSignature(getApplicationContext());

		// The check compares the certificate of the installed package with the fingerprint literal
		// passed here. On failure the dialog's only button finishes the activity and nothing else
		// is started.
		if (!new SignCheck(getApplicationContext(),"71:4B:4B:9F:23:05:69:06:A0:50:C4:DC:0F:EB:FA:58:F2:BB:58:30").check()) {
			new AlertDialog.Builder(this).setMessage("请前往官方渠道下载正版 app， https://www.official-site.example")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					})
					.show();
		} else {
			EyesightServiceImpl.getInstance(this).synProtectEyeConfigData(this);

			// Routing runs one second later on the decor view's handler, and it re-reads both
			// preferences at that time instead of reusing the values from onCreate.
			getWindow().getDecorView().postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						String privacyPolicy = AppSharedPreferences.getInstance(thisActivity).get("privacyPolicy");
						String firstLoad = AppSharedPreferences.getInstance(thisActivity).get("FIRSTLOAD");

						// When the flavor value equals "xiaobilin", firstLoad is forced non-empty,
						// so the SwitchViewActivity branch below is never taken.
						if(TextUtils.equals(FlavorEnum.HXZD.getValue(),"xiaobilin")){  //该渠道版本将firstLoad置为true
							firstLoad="true";
						}

						if (!TextUtils.isEmpty(privacyPolicy) && AGREED_FLAG.equals(privacyPolicy)) {  //已同意隐私协议
							// An empty FIRSTLOAD value sends the user to SwitchViewActivity.
							if (TextUtils.isEmpty(firstLoad)) {
								Intent setIntent = new Intent(thisActivity, SwitchViewActivity.class);
								thisActivity.startActivity(setIntent);
								thisActivity.finish();
							} else if (mLogin_object == null || mLogin_object.getUserId() == null) {     //未登录，进入登录页
                                Intent setIntent = new Intent(thisActivity, NewLoginActivity.class);
								thisActivity.startActivity(setIntent);

								new Handler().postDelayed(new Runnable() {
									public void run() {
										thisActivity.finish();
									}
								}, 500);
							} else {
								// 设置请求头
								HttpHeaders customHeaders = new HttpHeaders();
								// Every later OkGo request gets the user token header. The
								// chosen-student token is added only when the stored value is
								// non-empty.
								customHeaders.put("xbl-access-token", UserInfoByTokenService.getUserInfo().getToken());
								String accessToken = SharedPreferencesManagerFactory.getSharedPreferencesManager().getValue("xbl-chosed-student-access-token", String.class);
								if (!StringUtils.isEmpty(accessToken)) {
									customHeaders.put("xbl-chosed-student-access-token", accessToken);
								}
								OkGo.getInstance().addCommonHeaders(customHeaders); // 设置全局公共头

                                Intent setIntent = new Intent(thisActivity, MainActivityNew.class);
								thisActivity.startActivity(setIntent);
								new Handler().postDelayed(new Runnable() {
									public void run() {
										thisActivity.finish();
									}
								}, 500);
							}
						} else {
							Intent setIntent = new Intent(thisActivity, PrivacyPolicyActivity.class);
							thisActivity.startActivity(setIntent);
							thisActivity.finish();
						}
					} catch (Exception e) {
						// Any failure while routing, such as a missing user info object, is logged
						// and the user is sent to login.
						LogUtils.e(TAG,e);
                        Intent setIntent = new Intent(thisActivity, NewLoginActivity.class);
						thisActivity.startActivity(setIntent);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								thisActivity.finish();
							}
						}, 500);
					}
				}

			}, 1000);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key gets no special handling; both branches defer to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return super.onKeyUp(keyCode, event);
		default:
			return super.onKeyUp(keyCode, event);
		}
	}
}
