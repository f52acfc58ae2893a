/*
 * Static helpers for screen orientation, tablet detection, the device id, and the shared entry URL
 * and login flag. The URL and login calls forward to the ApplicationServiceInfo obtained from
 * SingletonFactory, so they read and write its static state. getDeviceId prefers an id cached on
 * the current user. Otherwise it reads one through CommandUtil and stores it back on the user.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IUserManager;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.User;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.UserFactory;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.command.CommandUtil;

public class DeviceUtils {

	private static final String logTag = DeviceUtils.class.getSimpleName();

	private static ApplicationServiceInfo serviceInfo = SingletonFactory.getInstance(ApplicationServiceInfo.class);

	private static boolean isClosePadModel = false;

	public static void changeScreenOrientation(final Activity activity, int orientation) {

		try {

			// 1 requests portrait and 0 requests landscape; any other value leaves the orientation
			// unchanged.
			if (1 == orientation) {

				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			} else if (orientation == 0) {

				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			}

		} catch (final Exception e) {

			e.printStackTrace();


		}

	}

	/**
	 * 获取设备唯一识别码
	 */
	public static String getDeviceId() {
		String deviceId = null;
		IUserManager userManager = UserFactory.getUserManager();
		User user = userManager != null ? userManager.getCurrentUser() : null;
		// A non-empty id cached on the current user wins, so the OS serial is read only when no id
		// is stored.
		if (user != null && user.getDeviceId() != null && !TextUtils.isEmpty(user.getDeviceId())) {
			deviceId = user.getDeviceId();
			return deviceId;
		}
		// Uses the context held by ApplicationServiceInfo, which stays null until MyApplication
		// supplies one.
		deviceId = CommandUtil.getOSSERIAL(serviceInfo.getApplicationContext());
		LogUtils.i(logTag, "device id:" + deviceId, true);
		if (user != null) {
			user.setDeviceId(deviceId);
		} else {
			// With no current user, a fresh User carries the id, but it is kept only if a user
			// manager exists to store it.
			user = new User();
			user.setDeviceId(deviceId);
		}
		if (userManager != null) {
			userManager.setCurrentUser(user);
		}
		return deviceId;
	}

	public static String getEnterUrl() {
		return serviceInfo.getEnterUrl();
	}

	public static boolean isLogin() {
		return serviceInfo.isLogin();
	}

	public static boolean isPad(Context context) {
		// Masks the size bits of screenLayout: LARGE and XLARGE count as a pad, while SMALL and
		// NORMAL do not.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static void setEnterUrl(final String enterUrl) {
		serviceInfo.setEnterUrl(enterUrl);
	}

	public static void setIsClosePadModel(boolean isClose) {
		isClosePadModel = isClose;
	}

	public static void setIsLogin(final boolean login) {
		serviceInfo.setIsLogin(login);
	}

}
