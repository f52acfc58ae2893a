package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadTaskInfo;

/**
 * Ids are boxed Integers; failures come through the callable.
 */
public interface IDownloadTaskManager {

    /**
     * 方法名称：download
     * 方法功能：下载任务
     * 参数列表：
     * @param taskInfo
     * @param callable
     * @return
     */
    Integer download(DownloadTaskInfo taskInfo, IDownloadTaskCallable callable);

    /**
     * 方法名称：resume
     * 方法功能：重新下载
     * 参数列表：
     * @param id
     * @param callable
     */
    void resume(Integer id, IDownloadTaskCallable callable);

    /**
     * 方法名称：reDownload
     * 方法功能：重新重下载
     * 参数列表：
     * @param id
     * @param callable
     */
    void reDownload(Integer id, IDownloadTaskCallable callable);

    /**
     * 方法名称：remove
     * 方法功能：移除下载
     * 参数列表：
     * @param id
     * @param callable
     */
    void remove(Integer id, IRemoveDownloadTaskCallable callable);
}
