/*
 * Returns the IWebviewManager that SingletonFactory.getInstance yields for WebviewManagerImpl.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

/**
 * WebviewManager单例工厂
 */
public class WebviewFactory {


    public static IWebviewManager getWebviewManager() {
        return SingletonFactory.getInstance(WebviewManagerImpl.class);
    }

}
