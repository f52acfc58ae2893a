/*
 * Static accessors that return the shared download manager and download task manager through their
 * getInstance methods.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

public class DownloadManagerFactory
{
    public static IDownloadManager getDownloadManager()
    {
        return DownloadManagerImpl.getInstance();
    }
    
    public static IDownloadTaskManager getDownloadTaskManager()
    {
        return DownloadTaskManagerImpl.getInstance();
    }
}
