/*
 * Returns the single FileSelectManagerImpl held by SingletonFactory, typed as IFileSelectManager.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

/**
 * @title FileSelectFactory
 */
public class FileSelectFactory {
    public static IFileSelectManager getFileSelectManager(){
        return SingletonFactory.getInstance(FileSelectManagerImpl.class);
    }
}
