/*
 * Returns the shared FileSelectManagerImpl held by SingletonFactory, typed as IFileSelectManager.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

public class FileSelectFactory {

    public static IFileSelectManager getFileSelectManager() {
        return SingletonFactory.getInstance(FileSelectManagerImpl.class);
    }
}
