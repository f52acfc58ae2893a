/*
 * Hands callers the LoginManagerImpl held by SingletonFactory, typed as ILoginManager.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

public class LoginFactory {

    public static ILoginManager getLoginManager() {
        return SingletonFactory.getInstance(LoginManagerImpl.class);
    }
}
