package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.IReDownloadCallable;
import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.IRemoveDownloadCallable;
import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.ITaskCancelCallable;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadMatchInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadStopMode;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.Priority;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.TaskItemInfo;

import com.zalbera.service.download.interfaces.IDownloadFileFilter;

import java.util.List;

/**
 * Manages downloads by id, with callbacks, filters and lookups by url, path or id.
 */
public interface IDownloadManager {

    /**
     * 方法名称：getAbsURL
     * 参数列表：
     * @param url
     * @return
     */
    String getAbsURL(String url);

    /**
     * 方法名称：download
     * 方法功能：下载文件
     * 参数列表：
     * @param url
     * @param label
     * @param savePath
     * @param ext
     * @param priority
     * @param callable
     * @return
     */
    int download(String url, String label, String savePath, String ext, Priority priority, String callable);

    /**
     * 方法名称：download
     * 方法功能：任务下载
     * 参数列表：
     *
     * @param taskItemInfo
     * @param savePath
     * @return
     */
    int download(TaskItemInfo taskItemInfo, String savePath);

    /**
     * 方法名称：addDownloadCallable
     * 方法功能：添加下载回调
     * 参数列表：
     *
     * @param callable
     */
    void addDownloadCallable(IDownloadCallable callable);

    /**
     * 方法名称：removeDownloadCallable
     * 方法功能：移除下载回调
     * 参数列表：
     *
     * @param callable
     */
    void removeDownloadCallable(IDownloadCallable callable);

    /**
     * 方法名称：addDownloadFileFilter
     * 方法功能：添加文件过滤
     * 参数列表：
     *
     * @param fileFilter
     */
    void addDownloadFileFilter(IDownloadFileFilter fileFilter);

    /**
     * 方法名称：removeDownloadFileFilter
     * 方法功能：移除文件过滤
     * 参数列表：
     *
     * @param fileFilter
     */
    void removeDownloadFileFilter(IDownloadFileFilter fileFilter);

    /**
     * 方法名称：resumeItem
     * 方法功能：重新启动下载item
     * 参数列表：
     *
     * @param id
     * @param priority
     */
    void resumeItem(int id, Priority priority);

    /**
     * 方法名称：resumeAutoCancelItem
     * 方法功能：重新启动自动取消item
     * 参数列表：
     */
    void resumeAutoCancelItem();

    /**
     * 方法名称：cancel
     * 方法功能：取消下载
     * 参数列表：
     *
     * @param id
     * @param taskCancelCallable
     * @param downloadStopMode
     */
    void cancel(int id, ITaskCancelCallable taskCancelCallable, DownloadStopMode downloadStopMode);

    /**
     * 方法名称：reDownload
     * 方法功能：重新下载
     * 参数列表：
     *
     * @param id
     * @param reDownloaddCallable
     */
    void reDownload(int id, IReDownloadCallable reDownloaddCallable);

    /**
     * 方法名称：removeDownload
     * 方法功能：移除下载
     * 参数列表：
     *
     * @param id
     * @param removeDownloadCallable
     */
    void removeDownload(int id, IRemoveDownloadCallable removeDownloadCallable);

    /**
     * 方法名称：findDownloadInfo
     * 方法功能：查找下载信息，根据下载地址保存路径
     * 参数列表：
     *
     * @param url
     * @param savePath
     * @return
     */
    DownloadInfo findDownloadInfo(String url, String savePath);

    /**
     * 方法名称：findDownloadInfo
     * 方法功能：查找下载信息，根据下载地址
     * 参数列表：
     *
     * @param url
     * @return
     */
    List<DownloadInfo> findDownloadInfo(String url);

    /**
     * 方法名称：findAllFailedDownloadInfo
     * 方法功能：查找所有失败的下载信息
     * 参数列表：
     *
     * @return
     */
    List<DownloadInfo> findAllFailedDownloadInfo();

    /**
     * 方法名称：findDownloadInfo
     * 方法功能：查找下载信息，根据下载id
     * 参数列表：
     *
     * @param id
     * @return
     */
    DownloadInfo findDownloadInfo(int id);

    /**
     * 方法名称：findDownloadMatchInfo
     * 方法功能：查找下载匹配信息，根据下载地址
     * 参数列表：
     *
     * @param url
     * @return
     */
    DownloadMatchInfo findDownloadMatchInfo(String url);

    /**
     * 方法名称：findDownloadMatchInfo
     * 方法功能：查找下载匹配信息，根据下载id
     * 参数列表：
     *
     * @param id
     * @return
     */
    DownloadMatchInfo findDownloadMatchInfo(int id);

    /**
     * 方法名称：findDownloadInfoByLocalFilePath
     * 方法功能：查找下载信息，根据下载地址本地路径
     * 参数列表：
     *
     * @param filePath
     * @return
     */
    DownloadInfo findDownloadInfoByLocalFilePath(String filePath);

    /**
     * 方法名称：isDownloading
     * 方法功能：指定的下载路径是否正在下载
     * 参数列表：
     *
     * @param url
     * @return
     */
    boolean isDownloading(String url);

    /**
     * 方法名称：isDownloading
     * 方法功能：指定的下载id是否正在下载
     * 参数列表：
     *
     * @param id
     * @return
     */
    boolean isDownloading(int id);
}
