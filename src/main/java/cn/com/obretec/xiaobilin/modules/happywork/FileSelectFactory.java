/*
 * Returns the FileSelectManagerImpl that SingletonFactory.getInstance provides, typed as
 * IFileSelectManager.
 */
package cn.com.obretec.xiaobilin.modules.happywork;

import com.zalbera.service.base.SingletonFactory;

public class FileSelectFactory {
    public static IFileSelectManager getFileSelectManager() {
        return SingletonFactory.getInstance(FileSelectManagerImpl.class);
    }
}
