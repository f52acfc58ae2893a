/*
 * Sends the final teacher registration step to the server and relays its progress to one view.
 * addUserInfo picks one of two GET requests by whether existingUser is empty: a new account
 * carrying phone, encoded password and SMS code, or a new role on an existing user id carrying the
 * invite code. Both skip the cache, tag themselves with this presenter, and forward start, end,
 * error text and the returned JsonArray to the view given at construction.
 */
package cn.com.obretec.xiaobilin.modules.register.presenter;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.callBacks.AbstractJsonCallback;
import cn.com.obretec.xiaobilin.modules.register.RegisterContract;
import cn.com.obretec.xiaobilin.utils.Des3;

import com.google.gson.JsonArray;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public class RegisterStep4TeacherInputInfoPresenter implements RegisterContract.IRegisterPresenter {
	/**
	 * Set once in the constructor and read by every network callback below.
	 */
	RegisterContract.IRegisterStep4TeacherInputInfoSchoolView view;

	public RegisterStep4TeacherInputInfoPresenter(RegisterContract.IRegisterStep4TeacherInputInfoSchoolView view) {
		this.view = view;
	}

	public void addUserInfo(final String phone, String pwd,
			final String authCode, String existingUser, String code, String userId, String name,
			String sex, String birthday, String namespace, String type){
		// code is only sent, as theCode, in the new-role request; a null or empty value is turned
		// into an empty string there.
		if(TextUtils.isEmpty(code)){
			code = "";
		}
		// 未传入已有账号时注册新用户，否则为已有用户创建新角色
		if(TextUtils.isEmpty(existingUser)){
			try {
				// Only the new-account path encodes the password; if encoding throws, the trace is
				// printed and pwd keeps the value passed in.
				pwd = Des3.encode(pwd, "DES3_KEY_PLACEHOLDER_24B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// NO_CACHE makes every call reach the server, and tag(this) groups the request under
			// this presenter for cancelling by tag; hasRight is always "n".
			OkGo.<JsonArray>get("https://www.campus-app.example/startM/StartRegisterUser_regUserInfo.do?")
					.params("type", type)
					.params("phone", phone)
					.params("password", pwd)
					.params("verifyCode", authCode)
					.params("name", name)
					.params("sex", sex)
					.params("birthday", birthday)
					.params("namespace", namespace)
					.params("hasRight", "n")
					.cacheMode(CacheMode.NO_CACHE)
					.tag(this)
					.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
						@Override
						public void onAfter(JsonArray bean, Exception e) {
							super.onAfter(bean, e);
							view.onNetAfter();
						}

						@Override
						public void onBefore(BaseRequest request) {
							super.onBefore(request);
							view.onNetBefore();
						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							// A blank message, or one containing "failed" such as "Connection
							// failed", becomes "Network Error"; any other message reaches the view
							// unchanged.
							String error = e.getMessage();
							if (TextUtils.isEmpty(error) || error.contains("failed")) {
								error = "Network Error";
							}
							view.onNetError(error);
						}

						@Override
						public void onSuccess(JsonArray ret, Call call, Response response) {
							view.onSuccess(ret);
						}

					});
		}else{
			// Only existing-user fields travel here: phone, password and authCode are not sent,
			// and joinType is always "1".
			OkGo.<JsonArray>get("https://www.campus-app.example/startM/StartRegisterUser_createNewRole.do?")
					.params("theCode", code)
					.params("joinType", "1")
					.params("userId", userId)
					.params("name", name)
					.params("sex", sex)
					.params("birthday", birthday)
					.params("namespace", namespace)
					.cacheMode(CacheMode.NO_CACHE)
					.tag(this)
					.execute(new AbstractJsonCallback<JsonArray>(JsonArray.class) {
						@Override
						public void onAfter(JsonArray bean, Exception e) {
							super.onAfter(bean, e);
							view.onNetAfter();
						}

						@Override
						public void onBefore(BaseRequest request) {
							super.onBefore(request);
							view.onNetBefore();
						}

						@Override
						public void onError(Call call, Response response, Exception e) {
							super.onError(call, response, e);
							String error = e.getMessage();
							if (TextUtils.isEmpty(error) || error.contains("failed")) {
								error = "Network Error";
							}
							view.onNetError(error);
						}

						@Override
						public void onSuccess(JsonArray ret, Call call, Response response) {
							view.onSuccess(ret);
						}

					});
		}
	}
}
