/*
 * Exposes the user manager through SingletonFactory, so callers share one UserManagerImpl.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

public class UserFactory {

    /**
     * Returns the shared IUserManager instance.
     */
    public static IUserManager getUserManager(){
        return SingletonFactory.getInstance(UserManagerImpl.class);
    }

}
