/*
 * Returns the LanguageChangeManageImpl instance from SingletonFactory, typed as
 * ILanguageChangeManager.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

public class LanguageChangeFactory {
    public static ILanguageChangeManager getLanguageChangeManager() {
        return SingletonFactory.getInstance(LanguageChangeManageImpl.class);
    }
}
