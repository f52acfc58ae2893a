/*
 * Hands out the shared UpdateTimeManager, typed as IUpdateTimeManager, through SingletonFactory.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

public class UpdateTimeFactory {
    /**
     * 获取唯一实例
     */
    public static IUpdateTimeManager getUpdateTimeManager() {
        return SingletonFactory.getInstance(UpdateTimeManager.class);
    }
}
