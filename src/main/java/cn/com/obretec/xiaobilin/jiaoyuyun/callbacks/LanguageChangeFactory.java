/*
 * Returns the ILanguageChangeManager implementation by asking SingletonFactory for
 * LanguageChangeManageImpl, so callers never construct it themselves.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

public class LanguageChangeFactory {
    /**
     * 获取LanguageChangeManager的管理器.
     * @return {@link LanguageChangeManageImpl}
     */
    public static ILanguageChangeManager getLanguageChangeManager() {
        return SingletonFactory.getInstance(LanguageChangeManageImpl.class);
    }
}
