/*
 * Hands out the SharedPreferencesManager through SingletonFactory rather than constructing a new
 * one.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils;

import com.zalbera.service.base.SingletonFactory;

public class SharedPreferencesManagerFactory {

	public static SharedPreferencesManager getSharedPreferencesManager() {
		return SingletonFactory.getInstance(SharedPreferencesManager.class);
	}

}
