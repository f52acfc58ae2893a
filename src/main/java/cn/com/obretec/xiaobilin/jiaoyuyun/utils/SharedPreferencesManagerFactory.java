/*
 * Returns the SharedPreferencesManager obtained from SingletonFactory, so callers need not name
 * that factory.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.utils;

import com.zalbera.service.base.SingletonFactory;

public class SharedPreferencesManagerFactory {
    public static SharedPreferencesManager getSharedPreferencesManager() {
        return SingletonFactory.getInstance(SharedPreferencesManager.class);
    }
}
