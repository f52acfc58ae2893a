/*
 * Static helpers for the device id and the login state. The device id comes from the current user
 * when one is set. Otherwise it is read as the OS serial through the application context and
 * cached on the user. The login flag and the entry URL pass straight through to the shared
 * ApplicationServiceInfo.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.utils;

import android.text.TextUtils;

import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.IUserManager;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.User;
import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.UserFactory;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.command.CommandUtil;
import com.zalbera.service.log.Logger;

public class DeviceUtils {

    private final static String logTag = DeviceUtils.class.getSimpleName();

    /**
     * Fetched once when the class loads, and every static method below goes through this instance.
     */
    private static ApplicationServiceInfo serviceInfo = SingletonFactory.getInstance(ApplicationServiceInfo.class);

    public static String getDeviceId() {
        IUserManager userManager = UserFactory.getUserManager();
        User user = null;
        if(userManager != null) {
            user = userManager.getCurrentUser();
        }
        if (user != null && user.getDeviceId() != null && !TextUtils.isEmpty(user.getDeviceId())) {
            return user.getDeviceId();
        }
        String osserial = CommandUtil.getOSSERIAL(serviceInfo.getApplicationContext());
        Logger.i(logTag, "device id:" + osserial, true);
        if (user != null) {
            user.setDeviceId(osserial);
        } else {
            user = new User();
            user.setDeviceId(osserial);
        }
        // With no user manager the new User is dropped, so each later call queries the serial
        // again.
        if(userManager != null) {
            userManager.setCurrentUser(user);
        }
        return osserial;
    }

    public static boolean isLogin() {
        return serviceInfo.isLogin();
    }

    public static void setIsLogin(boolean isLogin) {
        serviceInfo.setIsLogin(isLogin);
    }

    public static String getEnterUrl() {
        return serviceInfo.getEnterUrl();
    }

    public static void setEnterUrl(String enterUrl) {
        serviceInfo.setEnterUrl(enterUrl);
    }

}
