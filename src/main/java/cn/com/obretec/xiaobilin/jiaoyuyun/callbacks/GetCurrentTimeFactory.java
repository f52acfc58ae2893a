/*
 * Hands out the single GetCurrentTimeManagerImpl held by SingletonFactory, typed as
 * IGetCurrentTimeManager.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

public class GetCurrentTimeFactory {
    public static IGetCurrentTimeManager getCurrentTimeManager() {
        return SingletonFactory.getInstance(GetCurrentTimeManagerImpl.class);
    }
}
