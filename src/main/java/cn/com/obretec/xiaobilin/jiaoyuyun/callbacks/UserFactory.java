/*
 * Returns the IUserManager that SingletonFactory supplies for UserManagerImpl.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

public class UserFactory {

	public static IUserManager getUserManager() {
		return SingletonFactory
				.getInstance(UserManagerImpl.class);
	}
}
