/*
 * Reads and writes the module's saved settings in a private SharedPreferences file: server
 * address, login name, password, school id and name, and an auto-login flag. Each accessor first
 * recreates the preferences handle if it is null, then opens a fresh editor. Setters put one value
 * and commit it synchronously; getters return the stored value or a default. The shared editor
 * field is overwritten on every call, so it carries no state from one call to the next.
 * AischoolHttpUtil obtains an instance through SingletonFactory and uses getIp as the prefix of
 * relative request URLs.
 */
package cn.com.obretec.xiaobilin.modules.kouyu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.log.Logger;

@SuppressWarnings("unused")
public class AppSharedPreferencesConfigUtil {
	
	private static final String PREFERENCES_NAME = "sf";

	private static final String KEY_IP = "key_ip";

	private static final String KEY_USERNAME = "key_username";

	private static final String KEY_PASSWORD = "key_password";

	private static final String KEY_SCHOOLID = "key_schoolid";

	private static final String KEY_SCHOOLNAME = "key_schoolname";

	/**是否是自动登录 1:是 0：不是*/
	private static final String KEY_AUTOLOGIN = "key_autologin";


	/**
	 * Resolved when the object is built, which needs ApplicationServiceInfo to already hold an
	 * application context.
	 */
	SharedPreferences preferences = SingletonFactory
			.getInstance(ApplicationServiceInfo.class).getApplicationContext()
			.getSharedPreferences(PREFERENCES_NAME,
					Context.MODE_PRIVATE);
	SharedPreferences.Editor editor;

	public int getAutoLoginFlag() {
		if (preferences == null) {
			preferences = SingletonFactory
					.getInstance(ApplicationServiceInfo.class)
					.getApplicationContext()
					.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_PRIVATE);
		}

		// The editor opened here is committed with no pending changes, so the getter writes no
		// values.
		editor = preferences.edit();
		Logger.i(AppConstants.LOGTAG,"getAutoLoginFlag:" + preferences.getInt(KEY_AUTOLOGIN,AppConstants.UNAUTO_LOGIN), false);
		
		editor.commit();

		// Returns UNAUTO_LOGIN (0) when no flag has been saved.
		return preferences.getInt(KEY_AUTOLOGIN,AppConstants.UNAUTO_LOGIN);
	}

	public String getIp() {
		if (preferences == null) {
			preferences = SingletonFactory
					.getInstance(ApplicationServiceInfo.class)
					.getApplicationContext()
					.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_PRIVATE);
		}

		editor = preferences.edit();
		// The log line reads the literal key rather than KEY_IP, so renaming the constant would
		// make the logged value and the returned value come from different keys.
		Logger.i(AppConstants.LOGTAG,"getIp:" + preferences.getString("key_ip", ""), false);
		
		editor.commit();

		// 评测服务器地址是设置项（setIp 保存），不再固定返回写死的地址
		return preferences.getString(KEY_IP, "");
	}

	public String getLoginName() {
		if (preferences == null) {
			preferences = SingletonFactory
					.getInstance(ApplicationServiceInfo.class)
					.getApplicationContext()
					.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_PRIVATE);
		}

		editor = preferences.edit();
		Logger.i(AppConstants.LOGTAG,"getLoginName:" + preferences.getString("key_username", ""), false);
		
		editor.commit();

		return preferences.getString(KEY_USERNAME, "");
	}

	public String getPassword() {
		if (preferences == null) {
			preferences = SingletonFactory
					.getInstance(ApplicationServiceInfo.class)
					.getApplicationContext()
					.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_PRIVATE);
		}

		editor = preferences.edit();
		// Only the method name is logged, never the stored value.
		Logger.i(AppConstants.LOGTAG,"getPassword", false);
		
		editor.commit();

		return preferences.getString(KEY_PASSWORD, "");
	}

	public String getSchoolId() {
		if (preferences == null) {
			preferences = SingletonFactory
					.getInstance(ApplicationServiceInfo.class)
					.getApplicationContext()
					.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_PRIVATE);
		}

		editor = preferences.edit();
		Logger.i(AppConstants.LOGTAG,"getSchoolId:" + preferences.getString("key_schoolid", ""), false);
		
		editor.commit();

		return preferences.getString(KEY_SCHOOLID, "");
	}

	public String getSchoolName() {
		if (preferences == null) {
			preferences = SingletonFactory
					.getInstance(ApplicationServiceInfo.class)
					.getApplicationContext()
					.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_PRIVATE);
		}

		editor = preferences.edit();
		Logger.i(AppConstants.LOGTAG,"getSchoolName:" + preferences.getString("key_schoolname", ""), false);
		
		editor.commit();

		return preferences.getString(KEY_SCHOOLNAME, "");
	}

	public void setAutoLoginFlag(int flag) {

		Logger.i(AppConstants.LOGTAG, "AppConfigUtil setIp", false);

		if (preferences == null) {
			preferences = SingletonFactory
					.getInstance(ApplicationServiceInfo.class)
					.getApplicationContext()
					.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_PRIVATE);
		}

		editor = preferences.edit();

		// Any int is stored; nothing limits the flag to AUTO_LOGIN or UNAUTO_LOGIN.
		editor.putInt(KEY_AUTOLOGIN, flag);

		editor.commit();
	}

	public void setIp(String ip) {

		Logger.i(AppConstants.LOGTAG, "AppConfigUtil setIp", false);

		if (preferences == null) {
			preferences = SingletonFactory
					.getInstance(ApplicationServiceInfo.class)
					.getApplicationContext()
					.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_PRIVATE);
		}

		editor = preferences.edit();

		// Putting a null string removes the key in SharedPreferences, so getIp then falls back to
		// the empty string.
		editor.putString(KEY_IP, ip);

		// commit writes synchronously on the calling thread, so the saved address is visible to
		// the next getIp.
		editor.commit();
	}

	public void setLoginName(String name) {
		if (preferences == null) {
			preferences = SingletonFactory
					.getInstance(ApplicationServiceInfo.class)
					.getApplicationContext()
					.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_PRIVATE);
		}

		editor = preferences.edit();
		editor.putString(KEY_USERNAME, name);

		editor.commit();
	}

	public void setPassword(String password) {
		if (preferences == null) {
			preferences = SingletonFactory
					.getInstance(ApplicationServiceInfo.class)
					.getApplicationContext()
					.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_PRIVATE);
		}

		editor = preferences.edit();
		// Stored as given; a null password removes the key, so getPassword then returns an empty
		// string.
		editor.putString(KEY_PASSWORD, password);

		editor.commit();
	}

	public void setSchoolId(String id) {
		if (preferences == null) {
			preferences = SingletonFactory
					.getInstance(ApplicationServiceInfo.class)
					.getApplicationContext()
					.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_PRIVATE);
		}

		editor = preferences.edit();
		editor.putString(KEY_SCHOOLID, id);

		editor.commit();
	}

	public void setSchoolName(String name) {
		if (preferences == null) {
			preferences = SingletonFactory
					.getInstance(ApplicationServiceInfo.class)
					.getApplicationContext()
					.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_PRIVATE);
		}

		editor = preferences.edit();
		editor.putString(KEY_SCHOOLNAME, name);

		editor.commit();
	}
}
