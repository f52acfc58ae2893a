/*
 * Gives callers an IWebviewManager from SingletonFactory, backed by either WebviewManagerImpl or
 * SystemWebviewManagerImpl.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

public class WebviewFactory {
    public static IWebviewManager getWebviewManager() {
        return SingletonFactory.getInstance(WebviewManagerImpl.class);
    }

    public static IWebviewManager getSystemWebviewManager() {
        return SingletonFactory.getInstance(SystemWebviewManagerImpl.class);
    }
}
