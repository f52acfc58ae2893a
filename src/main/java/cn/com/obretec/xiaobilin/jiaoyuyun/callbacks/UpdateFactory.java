/*
 * Gives callers the shared UpdateManager singleton through its IUpdateManager interface.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

public final class UpdateFactory {
    /**
     * 获取版本升级管理接口
     */
    public static IUpdateManager getUpdateManager() {
        return SingletonFactory.getInstance(UpdateManager.class);
    }
}
