/*
 * Hands out the download manager and the download task manager, each taken from its
 * implementation's getInstance().
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

public class DownloadManagerFactory {
	public static IDownloadManager getDownloadManager(){
		return DownloadManagerImpl.getInstance();
	}
	
	public static IDownloadTaskManager getDownloadTaskManager(){
		return DownloadTaskManagerImpl.getInstance();
	}
}
