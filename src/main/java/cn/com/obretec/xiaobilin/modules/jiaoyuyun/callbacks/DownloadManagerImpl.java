/*
 * Bridges a table of download records and a lower-level download service: service events arrive
 * keyed by local file path, are matched to a record, saved, and passed on to registered listeners
 * keyed by record id. Calls like download, pause, cancel, resumeItem, reDownload and
 * removeDownload read the record, store its stop mode, status or priority, then hand its url and
 * path to the service, several on ThreadUtil worker threads. The single instance from getInstance
 * owns the service and the listener list every path shares. Starting a high or middle download
 * auto-pauses other running tasks, and each service pause, error or success triggers a delayed
 * resume of idle auto-stopped records.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IPauseDownloadCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IReDownloadCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IRemoveDownloadCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.ITaskCancelCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.ITaskPauseCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadMatchInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadStopMode;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.Priority;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.TaskItemInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.propertieConfigInfo;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.db.DaoManagerFactory;
import com.zalbera.service.db.annotations.DbTransactional;
import com.zalbera.service.download.core.DownloadServiceImpl;
import com.zalbera.service.download.entity.DownloadFileTask;
import com.zalbera.service.download.entity.DownloadItemInfo;
import com.zalbera.service.download.entity.DownloadStatus;
import com.zalbera.service.download.entity.SimpleDownloadInfo;
import com.zalbera.service.download.interfaces.ICancelCallable;
import com.zalbera.service.download.interfaces.IDownloadFileFilter;
import com.zalbera.service.download.interfaces.IDownloadService;
import com.zalbera.service.download.interfaces.IDownloadServiceCallable;
import com.zalbera.service.download.interfaces.IPauseCallable;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;
import com.zalbera.service.utils.date.DateUtil;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载管理器接口的实现
 */
public class DownloadManagerImpl implements IDownloadManager
{
    
    /**
     * 日志tag
     */
    final static String LOG_TAG = DownloadManagerImpl.class.getSimpleName();
    
    /**
     * download.table
     */
    final DownloadInfoDao downloadInfoDao = DaoManagerFactory
            .getDaoManger(propertieConfigInfo.serviceDatabasePath.getDefaultValue())
            .getDataHelper(DownloadInfoDao.class, DownloadInfo.class);
    
    /**
     * singleton
     */
    private static DownloadManagerImpl instance;
    
    /**
     * 下载回调对象的集合
     */
    private final List<IDownloadCallable> downloadCallables = new CopyOnWriteArrayList<IDownloadCallable>();
    
    private static final String SERVLET_PATH_SEGMENT = "servlet";
    
    /**
     * getAbsURL searches the relative url for this text anywhere in the string; when it is found,
     * the download path segment is not inserted after the configured base address.
     */
    private static final String FILE_ID_PARAM = "fileId";
    
    /**
     * download servcie
     */
    private IDownloadService downloadService;
    
    /**
     * 下载服务接口回调接口对象
     */
    private IDownloadServiceCallable downloadServiceCallback = new IDownloadServiceCallable()
    {
        
        // Progress is only forwarded, never stored: like every handler here it resolves the record
        // from the event's local file path, and an event whose path has no record reaches no
        // listener.
        @Override
        public void onCurrentSizeChanged(DownloadItemInfo downloadItemInfo, double speed,
                long progress)
        {
            final DownloadInfo downloadInfo = findDownloadInfoByLocalFilePath(
                    downloadItemInfo.getFilePath());
            if (downloadInfo != null)
            {
                for (IDownloadCallable callback : downloadCallables)
                {
                    callback.onCurrentSizeChanged(downloadInfo.getId(), speed, progress);
                }
                
            }
            
        }
        
        // On error the bytes already on disk are saved as the current length before listeners are
        // told, keeping the record in step with the partial file.
        @Override
        public void onDownloadError(DownloadItemInfo downloadItemInfo, int errorCode,
                String errorMessage)
        {
            final DownloadInfo downloadInfo = findDownloadInfoByLocalFilePath(
                    downloadItemInfo.getFilePath());
            if (downloadInfo != null)
            {
                downloadInfo.setCurrentLen(new File(downloadItemInfo.getFilePath()).length());
                downloadInfoDao.updateRecord(downloadInfo);
                for (IDownloadCallable callback : downloadCallables)
                {
                    callback.onDownloadError(downloadInfo.getId(), errorCode, errorMessage);
                }
                
            }
            // Called even when no record matched the path, so every error reported by the service
            // leads to a delayed look at auto-stopped records.
            resumeAutoCancelItem();// 自动取消，要恢复自动取消的
            
        }
        
        // Pause events save the on-disk size, stamp the finish time with the current system time
        // and settle the stop mode before IPauseDownloadCallable listeners are told.
        @Override
        public void onDownloadPause(DownloadItemInfo downloadItemInfo)
        {
            final DownloadInfo downloadInfo = findDownloadInfoByLocalFilePath(
                    downloadItemInfo.getFilePath());
            if (downloadInfo != null)
            {
                downloadInfo.setCurrentLen(new File(downloadItemInfo.getFilePath()).length());
                downloadInfo.setFinishTime(DateUtil.getSystemDateTime().getTime());
                // Recording the stop as manual keeps resumeAutoCancelItem from restarting a
                // download the user paused; an automatic stop stored by pause() is kept.
                if (!String.valueOf(DownloadStopMode.auto.getValue())
                        .equals(String.valueOf(downloadInfo.getStopMode())))
                {
                    downloadInfo.setStopMode(DownloadStopMode.hand.getValue());
                }
                downloadInfoDao.updateRecord(downloadInfo);
                for (IDownloadCallable callback : downloadCallables)
                {
                    // Only listeners that also implement IPauseDownloadCallable receive pause
                    // notices; other listeners are skipped without error.
                    if (callback instanceof IPauseDownloadCallable)
                    {
                        ((IPauseDownloadCallable) callback).onDownloadPause(downloadInfo.getId());
                    }
                    
                }
                
            }
            resumeAutoCancelItem();// 暂停后恢复自动取消的
        }
        
        // The service's status is copied into the record as its numeric value and saved, so the
        // table follows the service; listeners still receive the enum itself.
        @Override
        public void onDownloadStatusChanged(DownloadItemInfo downloadItemInfo)
        {
            final DownloadInfo downloadInfo = findDownloadInfoByLocalFilePath(
                    downloadItemInfo.getFilePath());
            if (downloadInfo != null)
            {
                downloadInfo.setStatus(downloadItemInfo.getStatus().getValue());
                downloadInfoDao.updateRecord(downloadInfo);
                for (IDownloadCallable callback : downloadCallables)
                {
                    callback.onDownloadStatusChanged(downloadInfo.getId(),
                            downloadItemInfo.getStatus());
                }
                
            }
            
        }
        
        // Success records the final on-disk size and the current time as finish time, and marks
        // the stop as manual, the same mode a user pause leaves, so the finished record is not
        // taken for an automatic stop.
        @Override
        public void onDownloadSuccess(DownloadItemInfo downloadItemInfo)
        {
            final DownloadInfo downloadInfo = findDownloadInfoByLocalFilePath(
                    downloadItemInfo.getFilePath());
            if (downloadInfo != null)
            {
                downloadInfo.setCurrentLen(new File(downloadItemInfo.getFilePath()).length());
                downloadInfo.setFinishTime(DateUtil.getSystemDateTime().getTime());
                downloadInfo.setStopMode(DownloadStopMode.hand.getValue());
                downloadInfoDao.updateRecord(downloadInfo);
                for (IDownloadCallable callback : downloadCallables)
                {
                    callback.onDownloadSuccess(downloadInfo.getId());
                }
                
            }
            resumeAutoCancelItem();// 完成后要恢复自动取消的
            
        }
        
        /**
         * total length received.
         * 
         * <p>
         * 下载服务回调接收到文件大小后,统一该任务在数据库中的totalLen
         * </p>
         *
         */
        @Override
        public void onTotalLengthReceived(DownloadItemInfo downloadItemInfo)
        {
            final DownloadInfo downloadInfo = findDownloadInfoByLocalFilePath(
                    downloadItemInfo.getFilePath());
            if (downloadInfo != null)
            {
                // This total is what download() and findDownloadMatchInfo later compare with the
                // file's length to judge completion, so it has to be saved here before those
                // checks can succeed.
                downloadInfo.setTotalLen(downloadItemInfo.getTotalLength());
                downloadInfoDao.updateRecord(downloadInfo);
                for (IDownloadCallable callback : downloadCallables)
                {
                    callback.onTotalLengthReceived(downloadInfo.getId(), downloadItemInfo
                            .getTotalLength());
                }
                
            }
        }
        
    };
    
    private static final String HTTP_PREFIX = "http://";
    
    /**
     * Inserted between the configured base address and a relative url, unless the url contains the
     * fileId parameter text.
     */
    private static final String DOWNLOAD_PATH_SEGMENT = "download";
    
    /**
     * 构造器私有化
     */
    private DownloadManagerImpl()
    {
        super();
        // The service is handed the anonymous callback above, so all service events pass through
        // the path-to-record lookup before any listener sees them.
        downloadService = new DownloadServiceImpl(downloadServiceCallback);
    }
    
    /**
     * 获取单例对象
     * 
     * @return
     */
    public synchronized static IDownloadManager getInstance()
    {
        // The check and the creation run under the class lock, so concurrent first callers share
        // one instance; constructing it also creates the download service.
        if (instance == null)
        {
            instance = new DownloadManagerImpl();
        }
        return instance;
    }
    
    /**
     * 重新下载文件，重置下载实体状态
     * 
     * @param downloadInfo
     */
    final void reDownloadFile(DownloadInfo downloadInfo, IReDownloadCallable callback)
    {
        // Called from ReDownloadTask or ReDownloadPauseCallback once the file is not running. The
        // old file must be deleted first; if deletion fails the record is left untouched and only
        // onFailed is sent.
        final File file = new File(downloadInfo.getFilePath());
        if (FileUtil.deleteFile(file))
        {
            // Zero lengths and finish time plus waiting status make download() treat the record as
            // unfinished, and the middle priority stored here is read back below, so the restart
            // auto-pauses other running tasks.
            downloadInfo.setCurrentLen(0L);
            downloadInfo.setFinishTime(0L);
            downloadInfo.setStatus(DownloadStatus.waitting.getValue());
            downloadInfo.setTotalLen(0L);
            downloadInfo.setPriority(Priority.middle.getValue());
            downloadInfo.setStopMode(DownloadStopMode.auto.getValue());
            // 更新
            new DownloadInfo().setId(downloadInfo.getId());
            // A row count above zero is success; onSuccess is sent before the download is queued,
            // so it reports the reset, not a started transfer.
            int result = downloadInfoDao.updateRecord(downloadInfo);
            if (result > 0)
            {
                if (callback != null)
                {
                    callback.onSuccess(downloadInfo.getId());
                }
                // Restarting through the public download() with the record's own url and path lets
                // findDownloadInfo find this same record again instead of adding a new row.
                download(downloadInfo.getUrl(), file.getPath(), null, downloadInfo.getHttpTaskType(),
                        Priority.getInstance(downloadInfo.getPriority().intValue()), null);
            }
            else
            {
                LogUtils.i(LOG_TAG, "reDownload delete old file failed",
                        Boolean.TRUE);
                if (callback != null)
                {
                    callback.onFailed(downloadInfo.getId());
                }
            }
            
        }
        else
        {
            LogUtils.i(LOG_TAG, "reDownload delete old file failed",
                    Boolean.TRUE);
            if (callback != null)
            {
                callback.onFailed(downloadInfo.getId());
            }
        }
    }
    
    /**
     * 删除下载信息和文件
     * 
     * @param downloadId 下载实体主键,不为null
     * @param callback 删除回调的对象,可以为null
     */
    private void removeDownloadInternal(int downloadId, IRemoveDownloadCallable callback)
    {
        // Runs on the worker thread started by removeDownload. An unknown id is reported through
        // onFailed only.
        final DownloadInfo downloadInfo = downloadInfoDao.findRecordById(downloadId);
        if (downloadInfo == null)
        {
            LogUtils.i(LOG_TAG, "removeDownload failed,not find download record by downloadId:"
                    + downloadId, Boolean.TRUE);
            // 无此下载实例
            if (callback != null)
            {
                callback.onFailed(downloadId);
            }
            
        }
        else
        {
            final boolean isDownloading = isDownloading(downloadId);
            // A running download is cancelled as a manual stop first and deletion waits for the
            // cancel result; a download that is not running is removed at once.
            if (isDownloading)
            {
                cancel(downloadId, new ITaskCancelCallable()
                {
                    
                    // Both a successful cancel and the already-cancelled report continue with
                    // removal; only a failed cancel stops it.
                    @Override
                    public void onCancelSuccess(int downloadId)
                    {
                        removeRecordAndFile(downloadInfo, callback);
                    }
                    
                    @Override
                    public void onCancelFailed(int downloadId)
                    {
                        LogUtils.i(LOG_TAG, "the task canceling,not cancel again.",
                                Boolean.TRUE);
                        if (callback != null)
                        {
                            callback.onFailed(downloadId);
                        }
                        
                    }
                    
                    @Override
                    public void onCanceled(int downloadId)
                    {
                        removeRecordAndFile(downloadInfo, callback);
                        
                    }
                    
                }, DownloadStopMode.hand);
            }
            else
            {
                removeRecordAndFile(downloadInfo, callback);
            }
        }
        
    }
    
    /**
     * @param downloadInfo
     * @param callback
     */
    @DbTransactional
    private void removeRecordAndFile(DownloadInfo downloadInfo, IRemoveDownloadCallable callback)
    {
        // The row is removed before the file; if row removal fails, the file stays and onFailed is
        // sent. Listeners get onDownloadInfoRemove before the file is deleted.
        boolean result = downloadInfoDao.removeRecord(downloadInfo.getId());
        if (result)
        {
            for (IDownloadCallable downloadCallable : downloadCallables)
            {
                downloadCallable.onDownloadInfoRemove(downloadInfo.getId());
            }
            // 删除原始文件
            FileUtil.deleteFile(new File(downloadInfo.getFilePath()));
            if (callback != null)
            {
                callback.onSuccess(downloadInfo.getId());
            }
        }
        else
        {
            LogUtils.i(LOG_TAG, "removeDownload failed. downloadInfo:" + downloadInfo,
                    Boolean.TRUE);
            if (callback != null)
            {
                callback.onFailed(downloadInfo.getId());
            }
        }
    }
    
    /**
     * 添加下载文件回调对象,不允许重复添加
     * 
     * @param downloadCallable 回调对象,不为null,不允许重复添加.
     */
    @Override
    public void addDownloadCallable(IDownloadCallable downloadCallable)
    {
        // Duplicates are found with equals. Because the list is copy-on-write, handlers already
        // iterating it keep their snapshot, so adding a listener during dispatch does not disturb
        // them.
        if (!downloadCallables.contains(downloadCallable))
        {
            downloadCallables.add(downloadCallable);
        }
        else
        {
            LogUtils.w(LOG_TAG, "this download callable already exist,not add again. object: "
                    + downloadCallable);
        }
    }
    
    /**
     * 添加下载文件过滤类
     * 
     * @param filter 过滤对象,不为null
     */
    @Override
    public void addDownloadFileFilter(IDownloadFileFilter filter)
    {
        // Filters are kept by the download service; this manager holds no copy of them.
        downloadService.addDownloadFileFilter(filter);
    }
    
    /**
     * 取消一个下载实例,停止下载指定的文件
     * 
     * @param downloadId 下载信息主键
     * @param callback 取消回调对象,可以为null
     * @param mode 停止模式,为null时为自动
     */
    @Override
    public void cancel(int downloadId, ITaskCancelCallable callback, DownloadStopMode mode)
    {
        LogUtils.i(LOG_TAG, "cancel downloadId = " + downloadId,
                Boolean.TRUE);
        // A null mode is stored as an automatic stop.
        if (mode == null)
        {
            mode = DownloadStopMode.auto;
        }
        
        // 获取完整信息
        final DownloadInfo downloadInfo = downloadInfoDao.findRecordById(downloadId);
        if (downloadInfo != null)
        {
            // 判断是否正在下载
            final boolean isDownloading = isDownloading(downloadInfo.getId());
            // A record that is not running, like a missing one below, counts as already cancelled:
            // onCanceled fires on the caller's thread and a listener exception is logged rather
            // than thrown.
            if (!isDownloading)
            {
                if (callback != null)
                {
                    try
                    {
                        // 已经取消
                        callback.onCanceled(downloadId);
                    }
                    catch (RuntimeException e)
                    {
                        LogUtils.w(LOG_TAG, e.getLocalizedMessage(), e);
                    }
                }
            }
            else
            {
                if (downloadInfo != null)
                {
                    // 更新停止模式
                    downloadInfo.setStopMode(mode.getValue());
                    // The stop mode is saved before the service call, so it is already in the
                    // table when the service's own callbacks look the record up by path.
                    downloadInfoDao.updateRecord(downloadInfo);
                }
                // 取消
                final SimpleDownloadInfo<?> simpleDownloadInfo = new SimpleDownloadInfo<String>();
                // The service identifies a task by url and file path, so a fresh
                // SimpleDownloadInfo carrying just those two fields is passed.
                simpleDownloadInfo.setUrl(downloadInfo.getUrl());
                simpleDownloadInfo.setFilePath(downloadInfo.getFilePath());
                downloadService.cancel(simpleDownloadInfo, new ICancelCallable()
                {
                    
                    // The service's cancel result is mapped back to the record id captured above.
                    @Override
                    public void onSuccess(SimpleDownloadInfo<?> info)
                    {
                        if (callback != null)
                        {
                            callback.onCancelSuccess(downloadInfo.getId());
                        }
                        
                    }
                    
                    @Override
                    public void onFailed(SimpleDownloadInfo<?> info, int errorCode,
                            String errorMessage)
                    {
                        if (callback != null)
                        {
                            callback.onCancelFailed(downloadInfo.getId());
                        }
                        
                    }
                    
                });
            }
            
        }
        else
        {
            if (callback != null)
            {
                try
                {
                    // 已经取消
                    callback.onCanceled(downloadId);
                }
                catch (RuntimeException e)
                {
                    LogUtils.w(LOG_TAG, e.getLocalizedMessage(), e);
                }
            }
            
        }
    }
    
    /**
     * 下载一个文件,并返回download.table最新数据主键.
     * 
     * @param url 待下载的文件url 不为null
     * @param filePath 本地文件路径，url是文件全路径,不为null
     * @param displayName 展示的名称
     * @param taskType 参数tasktype,不为null
     * @param priority 优先级,可以为null,默认是最低
     * @param extra 额外数据信息
     * @return 返回download.table的主键ID,添加到下载队列失败返回-1,顺利添加返回大于零的数值,下载监听必须顺利添加返回>0的主键
     */
    @Override
    public int download(String url, String filePath, String displayName, String taskType,
            Priority priority, String extra)
    {
        // 参数完整性校验
        if (url == null || filePath == null || taskType == null)
        {
            // With no record to name, every listener gets a parameter error for id -1, and -1 is
            // returned.
            LogUtils.w(LOG_TAG,
                    "download method parameter is illegal,url = " + url + ", taskType = "
                            + taskType + ", filePath = " + filePath);
            // 回调报错
            for (IDownloadCallable downloadCallable : downloadCallables)
            {
                try
                {
                    downloadCallable.onDownloadError(-1,
                            ServiceExceptionCode.paramsErrorCode.getCodeValue(),
                            " method params error.");
                }
                catch (RuntimeException e)
                {
                    LogUtils.w(LOG_TAG, e.getLocalizedMessage(), e);
                }
                
            }
            return -1;
        }
        
        if (displayName == null)
        {
            // A null display name is only logged; the record is still added with it.
            LogUtils.w(LOG_TAG, "display name  is null." + displayName);
        }
        if (priority == null)
        {
            LogUtils.w(LOG_TAG, "priority is null.");
            // A missing priority becomes low, so this download never auto-pauses others and yields
            // to any high-priority task already running.
            priority = Priority.low;
        }
        
        DownloadInfo downloadInfo = null;
        // 新建本地对象-url+localpath
        File file = new File(filePath);
        // 先查询对应的记录
        // 如果没有记录，添加记录到表，返回记录的ID
        downloadInfo = findDownloadInfo(url, file.getPath());
        // 新添加记录本次下载，获取最新的信息
        if (downloadInfo == null)
        {
            // No row has this url and path. If any row already uses the path with another url, the
            // path is taken: listeners get an error and that row's id is returned, not -1.
            List<DownloadInfo> filePathInfos = findDownloadInfo(file.getPath());
            if (filePathInfos.size() > 0)
            {
                // 同一个本地文件路径已经被另外的URL下载过,不能再次下载
                // 回调报错
                for (IDownloadCallable downloadCallable : downloadCallables)
                {
                    try
                    {
                        downloadCallable.onDownloadError(filePathInfos.get(0).getId(),
                                ServiceExceptionCode.sameDownloadFilePathCode.getCodeValue(),
                                file.getPath() + " has existed.add record to table failed.");
                    }
                    catch (RuntimeException e)
                    {
                        LogUtils.w(LOG_TAG, e.getLocalizedMessage(), e);
                    }
                    
                }
                return filePathInfos.get(0).getId();
                
            }
            // 添加到数据表中
            int downloadId = downloadInfoDao.addRecrod(url, file.getPath(), displayName,
                    taskType, priority.getValue(), extra);
            
            // New rows are announced through onDownloadInfoAdd. A -1 from addRecrod leads to a
            // second lookup by url and path; if that also finds nothing, the method ends in the
            // final else and returns -1.
            if (downloadId != -1)
            {
                // 如果是新添加的记录，回调添加事件
                downloadInfo = downloadInfoDao.findRecordById(downloadId);
                for (IDownloadCallable downloadCallable : downloadCallables)
                {
                    try
                    {
                        downloadCallable.onDownloadInfoAdd(downloadId);
                    }
                    catch (RuntimeException e)
                    {
                        LogUtils.w(LOG_TAG, e.getLocalizedMessage(), e);
                    }
                    
                }
            }
            else
            {
                // 添加失败
                // 可能url+filePath已经存在，这是违反唯一约束
                downloadInfo = downloadInfoDao.findRecord(url, file.getPath());
            }
            
        }
        
        // 是否正在下载指定的的文件
        boolean isDownloading = isDownloading(file.getPath());
        // A path the service is already downloading is not started twice; listeners get a
        // fileIsDownloading error and the existing id is returned.
        if (isDownloading)
        {
            LogUtils.i(LOG_TAG, "url:" + url + " filePath:" + file.getPath()
                    + " is already downloading.", Boolean.TRUE);
            // 回调
            // 返回已经存在的ID，而不是-1
            for (IDownloadCallable downloadCallable : downloadCallables)
            {
                try
                {
                    downloadCallable.onDownloadError(downloadInfo.getId(),
                            ServiceExceptionCode.fileIsDownloadingCode.getCodeValue(),
                            file.getPath() + " is downloading,not download again.");
                }
                catch (RuntimeException e)
                {
                    LogUtils.w(LOG_TAG, e.getLocalizedMessage(), e);
                }
                
            }
            return downloadInfo.getId();
        }
        
        // 如果已存在记录,并且正在下载，
        // 如果存在记录，并且已经下载完成，
        // 和存在记录,未下载
        // 已存在，更新优先级
        if (downloadInfo != null)
        {
            // 更新优先级
            downloadInfo.setPriority(priority.getValue());
            // 更新为自动停止
            downloadInfo.setStopMode(DownloadStopMode.auto.getValue());
            // 检测文件是否下载完成，调整实体的下载状态
            if (downloadInfo.getStatus() != DownloadStatus.finished.getValue())
            {
                // Completion is inferred from sizes: a non-finished record with total 1048576 and
                // a 1048576-byte file becomes finished. A missing file has length 0, so when
                // either value is 0 the status is kept.
                if (downloadInfo.getTotalLen() == 0 || file.length() == 0)
                {
                    LogUtils.d(LOG_TAG, "download id:" + downloadInfo.getId()
                            + " file length or totallen is zero.", Boolean.FALSE);
                }
                else if (downloadInfo.getTotalLen() == file.length())
                {
                    downloadInfo.setStatus(DownloadStatus.finished.getValue());
                }
                
            }
            else
            {
                // A finished record whose file is missing or whose size no longer equals the total
                // becomes failed, and is downloaded again below instead of being reported as done.
                if (file.exists() && downloadInfo.getTotalLen() == file.length())
                {
                    // 如果文件大小和总的大小相同，说明已经下载完成
                }
                else
                {
                    downloadInfo.setStatus(DownloadStatus.failed.getValue());
                    // 更新为失败状态，可能文件被删除
                }
                
            }
            // The new priority, the automatic stop mode and any status change are saved together
            // before the branches below act on them.
            downloadInfoDao.updateRecord(downloadInfo);
            // 已存在，且下载已经完成
            if (downloadInfo.getStatus() == DownloadStatus.finished.getValue())
            {
                LogUtils.i(LOG_TAG,
                        "file already download. downloadId:" + downloadInfo.getId() + ",url:" + url
                                + ",filePath:" + file.getPath(),
                        Boolean.TRUE);
                final int finalDownloadId = downloadInfo.getId();
                // A finished file is not downloaded again. Listeners receive status-changed then
                // success on a worker thread after a 3000 ms sleep, so the id below normally
                // reaches the caller before the callbacks.
                ThreadUtil.execute(new IRunnableExecuteWork()
                {
                    
                    @Override
                    public void run()
                    {
                        // 睡眠一段时间后再回调下载完成
                        ThreadUtil.sleepCurrentThread(3000);
                        for (IDownloadCallable downloadCallable : downloadCallables)
                        {
                            try
                            {
                                downloadCallable.onDownloadStatusChanged(finalDownloadId,
                                        DownloadStatus.finished);
                                downloadCallable.onDownloadSuccess(finalDownloadId);
                            }
                            catch (RuntimeException e)
                            {
                                LogUtils.w(LOG_TAG, e.getLocalizedMessage(), e);
                            }
                            
                        }
                        
                    }
                });
                downloadInfoDao.removeRecordFromMemery(downloadInfo.getId());
                return downloadInfo.getId();
            }
            else if (downloadInfo.getStatus() == DownloadStatus.pause.getValue())
            {
                LogUtils.i(LOG_TAG,
                        "file pause download. downloadId:" + downloadInfo.getId() + ",url:" + url
                                + ",filePath:" + file.getPath(),
                        Boolean.TRUE);
                final int finalDownloadId = downloadInfo.getId();
                // A paused record gets a delayed pause notice for IPauseDownloadCallable
                // listeners, but there is no return here: execution continues and the download is
                // started again below.
                ThreadUtil.execute(new IRunnableExecuteWork()
                {
                    
                    @Override
                    public void run()
                    {
                            // 睡眠一段时间后再回调暂停
                            ThreadUtil.sleepCurrentThread(3000);
                            for (IDownloadCallable downloadCallable : downloadCallables)
                            {
                                try
                                {
                                    if (downloadCallable instanceof IPauseDownloadCallable)
                                    {
                                        ((IPauseDownloadCallable) downloadCallable)
                                                .onDownloadPause(finalDownloadId);
                                    }
                                }
                                catch (RuntimeException e)
                                {
                                    LogUtils.w(LOG_TAG, e.getLocalizedMessage(), e);
                                }
                                
                            }
                        }
                    });
                
            }
            // 根据优先级，调整已存在,且未下载的实体
            List<DownloadFileTask> downloadTasks = downloadService.getAllDownloading();
            // A request below high defers to running high-priority work: at the first running task
            // whose record is high, a different path makes the method return the id without
            // starting, the same path lets it go on. Example: a low request for a.mp4 while b.mp4
            // runs at high returns at once.
            if (priority != Priority.high)
            {
                // 循环遍历正在下载的，获取到最高优先级的文件，如果存在，则最高优先级下载，则不执行下载该文件的任务
                for (DownloadFileTask task : downloadTasks)
                {
                    DownloadInfo downInfo = findDownloadInfoByLocalFilePath(task.getFilePath());
                    if (downInfo != null
                            && downInfo.getPriority().intValue() == Priority.high.getValue())
                    {
                        // 存在最高的优先级
                        if (!task.getFilePath().equals(downloadInfo.getFilePath()))
                        {
                            return downloadInfo.getId();
                        }
                        break;
                    }
                }
            }
            // 下载返回null
            if (downloadService.download(getAbsURL(url), filePath,
                    AischoolParameter.getInstance(Integer.valueOf(taskType))) == null)
            {
                // Reached when the service returns null for the request above, which is built from
                // the absolute url and a task type parsed by Integer.valueOf, throwing
                // NumberFormatException for a non-numeric taskType; the id is returned and no
                // other task is paused.
                return downloadInfo.getId();
            }
            // 高或中优先级下载时，暂停其他正在下载的任务
            if (priority == Priority.high || priority == Priority.middle)
            {
                // High and middle requests pause each other running task found in the list read
                // before the service call, holding that list's monitor while walking it.
                synchronized (downloadTasks)
                {
                    for (DownloadFileTask fileTask : downloadTasks)
                    {
                        // The task for this download's own path is skipped, so only other paths
                        // are paused.
                        if (fileTask.getFilePath().equals(downloadInfo.getFilePath()))
                        {
                            LogUtils.i(LOG_TAG,
                                    "downId:" + downloadInfo.getId() + " is downloading.",
                                    Boolean.FALSE);
                            continue;
                        }
                        
                        DownloadInfo downTask = findDownloadInfoByLocalFilePath(
                                fileTask.getFilePath());
                        // 将其他下载中的任务自动暂停
                        if (downTask != null)
                        {
                            // Other tasks are paused as automatic stops, which onDownloadPause
                            // keeps, so resumeAutoCancelItem can pick them up later; no callback
                            // is passed, so pause results are not observed here.
                            pause(downTask.getId(), null, DownloadStopMode.auto);
                        }
                        
                    }
                }
                
            }
            
            return downloadInfo.getId();
            
        }
        else
        {
            // 添加失败
            LogUtils.w(LOG_TAG, "add download info to table failed, url:" + url + ";filePath"
                    + file.getPath());
            // Reached only when no record could be found or added for the url and path.
            return -1;
        }
        
    }
    
    /**
     * @param downloadInfos
     */
    private void resumeItems(List<DownloadInfo> downloadInfos)
    {
        // Each record is resumed through resumeItem with its stored priority, each on its own
        // worker thread; a null list does nothing.
        if (downloadInfos != null)
        {
            for (DownloadInfo downloadInfo : downloadInfos)
            {
                resumeItem(downloadInfo.getId(), Priority.getInstance(downloadInfo.getPriority()));
            }
        }
    }
    
    /**
     * @return 获取所有的下载失败的下载实体
     */
    @Override
    public List<DownloadInfo> findAllFailedDownloadInfo()
    {
        // Every record whose status is not finished is returned, including waiting and paused
        // ones, not only those marked failed; the query has no bind arguments.
        StringBuilder builder = new StringBuilder();
        builder.append(" SELECT * FROM ").append(downloadInfoDao.getTableName());
        builder.append(" where status != ").append(DownloadStatus.finished.getValue());
        return downloadInfoDao.query(builder.toString(), new String[] {}, DownloadInfo.class);
    }
    
    /**
     * @param url url
     * @param localPath 本地全路径
     * @return 下载信息，为null表明没有记录
     */
    @Override
    public DownloadInfo findDownloadInfo(String url, String localPath)
    {
        // Matches the exact url and path pair; download() uses it to reuse an existing row instead
        // of adding one.
        return downloadInfoDao.findRecord(url, localPath);
    }
    
    /**
     * @param localPath 本地的全路径
     * @return 下载信息，为null表明没有记录
     */
    @Override
    public DownloadInfo findDownloadInfoByLocalFilePath(String localPath)
    {
        // Every service callback relies on this path lookup to map an event to a record; it yields
        // one record, whereas findDownloadInfo(String) yields a list.
        return downloadInfoDao.findRecordByFilePath(localPath);
    }
    
    /**
     * 判断download.table和实际文件状态是否匹配.
     * 
     * @param downloadId 下载实体主键
     * @return 实际文件的大小和download.table中的总长度的匹配情况
     */
    @Override
    public DownloadMatchInfo findDownloadMatchInfo(int downloadId)
    {
        // An unknown id gives downloadInfoNotExisted. A running download counts as matching
        // without any size check.
        DownloadInfo downloadInfo = findDownloadInfo(downloadId);
        if (downloadInfo == null)
        {
            LogUtils.i(LOG_TAG, "findDownloadMatchInfo downloadInfo is null.",
                    Boolean.TRUE);
            return DownloadMatchInfo.downloadInfoNotExisted;
        }
        // 当前也在下载
        final boolean isDownloading = isDownloading(downloadId);
        if (isDownloading)
        {
            LogUtils.i(LOG_TAG, "findDownloadMatchInfo downloadId:" + downloadId
                    + " is downloading. file length match.", Boolean.TRUE);
            // 设置为匹配
            return DownloadMatchInfo.downloadInfoMatch;
        }
        
        // Otherwise the file's length is compared with the stored total. A missing file has length
        // 0, so it matches only a record whose total is also 0, such as one reset by
        // reDownloadFile.
        File file = new File(downloadInfo.getFilePath());
        long currentSize = file.length();
        if (currentSize == downloadInfo.getTotalLen())
        {
            return DownloadMatchInfo.downloadInfoMatch;
        }
        else
        {
            return DownloadMatchInfo.downloadInfoMismatch;
        }
        
    }
    
    /**
     * 根据url得到绝对路径
     * 
     * @param url 相对地址
     * @return 绝对地址
     */
    @Override
    public String getAbsURL(String url)
    {
        // 检测是否包含http，如果包含，则直接返回,不包含按照配置的地址拼接
        if (url.toLowerCase().trim().startsWith(HTTP_PREFIX))
        {
            return url;
        }
        // The base address comes from the application configuration under AppConfigurator.dls,
        // followed by a slash. Example: base B and url a/b.zip give B/download/a/b.zip; when the
        // url contains fileId the download segment is left out.
        String value = SingletonFactory.getInstance(AppConfigUtil.class)
                .getValue(AppConfigurator.dls);
        StringBuilder builder = new StringBuilder(value + "/");
        // 如果存在fileId参数,不追加前缀
        if (new StringBuilder(url).indexOf(FILE_ID_PARAM) != -1)
        {
            LogUtils.i(LOG_TAG, "not append any prefix . relative = " + url,
                    Boolean.TRUE);
        }
        else
        {
            builder.append(DOWNLOAD_PATH_SEGMENT);
        }
        builder.append("/").append(url);
        LogUtils.i("dev", "getAbsURL() = " + builder.toString(), Boolean.TRUE);
        return builder.toString();
    }
    
    /**
     * 判断指定的下载实例是否正在下载
     * 
     * @param downloadId 下载信息主键
     * @return 正在下载返回true,否则false
     */
    @Override
    public boolean isDownloading(int downloadId)
    {
        // 先查询
        final DownloadInfo downloadInfo = downloadInfoDao.findRecordById(downloadId);
        if (downloadInfo != null)
        {
            // Whether a record is running is decided by the service from the local path alone; a
            // missing record counts as not running.
            return downloadService.isDownloading(downloadInfo.getFilePath());
        }
        return false;
    }
    
    /**
     * 暂停本地文件的下载
     * 
     * <p>
     * 只与本地的绝对路径有关
     * </p>
     * 
     * @param downloadId 下载实例主键 不为null
     * @param callback 暂停回调对象，可以为null
     * @param mode 停止模式,为null时为自动
     */
    public void pause(int downloadId, ITaskPauseCallable callback, DownloadStopMode mode)
    {
        LogUtils.i(LOG_TAG, "pause downloadId = " + downloadId,
                Boolean.TRUE);
        // A null mode is stored as an automatic stop, the same mode download() passes when it
        // pauses other tasks.
        if (mode == null)
        {
            mode = DownloadStopMode.auto;
        }
        
        // 获取完整信息
        final DownloadInfo downloadInfo = downloadInfoDao.findRecordById(downloadId);
        if (downloadInfo != null)
        {
            // 判断是否正在下载
            final boolean isDownloading = isDownloading(downloadInfo.getId());
            // A record that is not running, like a missing one below, is reported through onPause
            // as already paused, on the caller's thread, with listener exceptions logged.
            if (!isDownloading)
            {
                if (callback != null)
                {
                    try
                    {
                        // 已经暂停
                        callback.onPause(downloadId);
                    }
                    catch (RuntimeException e)
                    {
                        LogUtils.w(LOG_TAG, e.getLocalizedMessage(), e);
                    }
                    
                }
            }
            else
            {
                if (downloadInfo != null)
                {
                    // 更新停止模式和暂停状态
                    downloadInfo.setStopMode(mode.getValue());
                    // Unlike cancel, pause also saves the paused status before the service call,
                    // so a later download() for this record takes the paused branch, sends a
                    // delayed pause notice and starts it again.
                    downloadInfo.setStatus(DownloadStatus.pause.getValue());
                    downloadInfoDao.updateRecord(downloadInfo);
                }
                final SimpleDownloadInfo<?> simpleDownloadInfo = new SimpleDownloadInfo<String>();
                simpleDownloadInfo.setUrl(downloadInfo.getUrl());
                simpleDownloadInfo.setFilePath(downloadInfo.getFilePath());
                // 暂停
                downloadService.pause(simpleDownloadInfo, new IPauseCallable()
                {
                    
                    // Service results arrive through onPauseSuccess or onPauseFailed, distinct
                    // from the onPause used when nothing was running.
                    @Override
                    public void onSuccess(SimpleDownloadInfo<?> info)
                    {
                        if (callback != null)
                        {
                            callback.onPauseSuccess(downloadInfo.getId());
                        }
                        
                    }
                    
                    @Override
                    public void onFailed(SimpleDownloadInfo<?> info, int errorCode,
                            String errorMessage)
                    {
                        if (callback != null)
                        {
                            callback.onPauseFailed(downloadInfo.getId());
                        }
                        
                    }
                    
                });
            }
            
        }
        else
        {
            if (callback != null)
            {
                try
                {
                    // 无记录，视为已经暂停
                    callback.onPause(downloadId);
                }
                catch (RuntimeException e)
                {
                    LogUtils.w(LOG_TAG, e.getLocalizedMessage(), e);
                }
            }
            
        }
        
    }
    
    /**
     * 重新下载指定主键的文件,删除本地文件,重置下载属性,重新排队下载
     * 
     * <p>
     * 会校验是否正在下载,如果正在下载,就先暂停该文件,然后删除,否则直接删除后重新下载
     * </p>
     * 
     * @param downloadId 下载信息主键,不能为空
     */
    @Override
    public void reDownload(int downloadId, IReDownloadCallable callback)
    {
        // The lookup and all further work run in ReDownloadTask on a worker thread; the caller
        // returns at once and learns the result only through the callback, which stays silent when
        // the id has no record.
        ThreadUtil.execute(new ReDownloadTask(this, downloadId, callback));
    }
    
    /**
     * 完全删除下载文件的信息，包括如下信息:
     * 
     * <p>
     * 下载实体记录
     * </p>
     * <p>
     * 文件夹中下载文件
     * </p>
     * 
     * @param downloadId 下载信息主键
     * @param callback 删除回调对象
     */
    @Override
    public void removeDownload(final int downloadId, final IRemoveDownloadCallable callback)
    {
        // Removal runs on a worker thread, so the caller returns before anything is deleted; the
        // result reaches it only through the callback.
        ThreadUtil.execute(new IRunnableExecuteWork()
        {
            
            @Override
            public void run()
            {
                removeDownloadInternal(downloadId, callback);
            }
        });
        
    }
    
    /**
     * 移除下载文件回调对象
     * 
     * @param downloadCallable 回调对象
     */
    @Override
    public void removeDownloadCallable(IDownloadCallable downloadCallable)
    {
        LogUtils.i(LOG_TAG, "remove downloadCallable.",
                Boolean.TRUE);
        // Removing a listener that was never added changes nothing.
        downloadCallables.remove(downloadCallable);
    }
    
    /**
     * 移除下载文件的过滤类.
     *
     * @param filter 过滤对象,不为null
     */
    @Override
    public void removeDownloadFileFilter(IDownloadFileFilter filter)
    {
        downloadService.removeDownloadFileFilter(filter);
    }
    
    /**
     * 恢复自动取消的文件
     * 
     * <p>
     * 获取所有自动取消的任务id[download.table] 移除当前正在下载的任务id 优先恢复第一个高或中优先级的任务,否则全部恢复 需要在errorcode 回调中也调用
     * </p>
     */
    @Override
    public void resumeAutoCancelItem()
    {
        // The decision runs on a worker thread after a 3000 ms sleep. If any running task's record
        // is high priority, nothing resumes. Otherwise the auto-stopped records that are not
        // running are collected, the first high or middle one in list order is resumed alone, and
        // only when none exists are all of them resumed. Example: idle records low, middle, high
        // in that order resume just the middle one.
        ThreadUtil.execute(new IRunnableExecuteWork()
        {
            
            @Override
            public void run()
            {
                // 睡眠一会
                ThreadUtil.sleepCurrentThread(3000);
                List<DownloadFileTask> fileTasks = downloadService.getAllDownloading();
                // A null list from the service skips the whole check, so nothing is resumed.
                if (fileTasks != null)
                {
                    // 根据当期正在下载的文件获取对应下载实体对象
                    synchronized (fileTasks)
                    {
                        for (DownloadFileTask task : fileTasks)
                        {
                            DownloadInfo downloadInfo = findDownloadInfoByLocalFilePath(
                                    task.getFilePath());
                            if (downloadInfo != null)
                            {
                                if (downloadInfo.getPriority() == Priority.high.getValue())
                                {
                                    // 如果有高优先级正在下载，就可以啥都不干
                                    return;
                                }
                            }
                            
                        }
                        
                        downloadInfoDao.init();
                        List<DownloadInfo> allAutoCancelList = downloadInfoDao
                                .findAllAutoCancelRecords();
                        LogUtils.i(LOG_TAG,"allAutoCancelList = " + allAutoCancelList,
                                Boolean.FALSE);
                        List<DownloadInfo> idleAutoCancelList = new ArrayList<DownloadInfo>();
                        for (DownloadInfo downloadInfo : allAutoCancelList)
                        {
                            // Records already running are left out so they are not started a
                            // second time.
                            boolean isDownloading = isDownloading(downloadInfo.getId());
                            if (isDownloading)
                            {
                                continue;
                            }
                            else
                            {
                                idleAutoCancelList.add(downloadInfo);
                            }
                            
                        }
                        
                        for (DownloadInfo downloadInfo : idleAutoCancelList)
                        {
                            if (downloadInfo.getPriority() == Priority.high.getValue())
                            {
                                resumeItem(downloadInfo.getId(), Priority.high);
                                return;
                            }
                            else if (downloadInfo.getPriority() == Priority.middle.getValue())
                            {
                                resumeItem(downloadInfo.getId(), Priority.middle);
                                return;
                            }
                            else
                            {
                                // 啥也不干
                                ;
                            }
                            
                        }
                        // Reached only when no idle record is high or middle, so every remaining
                        // one is resumed with its stored priority.
                        resumeItems(idleAutoCancelList);
                    }
                    
                }
                
            }
        });
        
    }
    
    /**
     * 恢复下载
     * 
     * @param downloadId 下载实例主键
     * @param priority 指定文件的优先级,优先级可以为null
     */
    @Override
    public void resumeItem(final int downloadId, Priority priority)
    {
        LogUtils.i(LOG_TAG, "resumeItem downloadId = " + downloadId + " priority = "
                + priority, Boolean.TRUE);
        final Map<String, Object> params = new HashMap<String, Object>();
        // The priority parameter is not final, so it reaches the worker through this map; a null
        // value is resolved from the record inside run().
        params.put("priority", priority);
        ThreadUtil.execute(new IRunnableExecuteWork()
        {
            
            @Override
            public void run()
            {
                // A record already running is skipped before any lookup or update.
                if (isDownloading(downloadId))
                {
                    LogUtils.i(LOG_TAG, downloadId + " is downloading,not resume again.",
                            Boolean.TRUE);
                    return;
                }
                LogUtils.i(LOG_TAG, "resume downloadId=" + downloadId,
                        Boolean.TRUE);
                // 查询数据库
                final DownloadInfo downloadInfo = downloadInfoDao.findRecordById(downloadId);
                Priority priority = (Priority) params.get("priority");
                
                if (downloadInfo == null)
                {
                    LogUtils.i(LOG_TAG,
                            "resumeItem failed,because download table not find record.downloadId:"
                                    + downloadId,
                            Boolean.TRUE);
                    return;
                }
                
                // 未指定优先级时使用记录中的优先级
                if (priority == null)
                {
                    // With no priority given, the stored one is used, or low when the stored value
                    // is null.
                    priority = Priority.getInstance(downloadInfo.getPriority() == null
                            ? Priority.low.getValue()
                            : downloadInfo.getPriority().intValue());
                }
                // 新下载实体,包装本地对象
                final File file = new File(downloadInfo.getFilePath());
                // 自动开始的
                downloadInfo.setStopMode(DownloadStopMode.auto.getValue());
                // The automatic stop mode is saved before download(), which sets the same mode and
                // the chosen priority again and decides whether the task really starts.
                downloadInfoDao.updateRecord(downloadInfo);
                // 下载
                download(downloadInfo.getUrl(), file.getPath(), null,
                        downloadInfo.getHttpTaskType(), priority, null);
            }
        });
        
    }
    

    // 根据文件路径查找下载信息
    @Override
    public List<DownloadInfo> findDownloadInfo(String filePath)
    {
        return downloadInfoDao.findRecord(filePath);
    }

    // 根据下载记录id寻找下载信息
    @Override
    public DownloadInfo findDownloadInfo(int downloadId)
    {
        return downloadInfoDao.findRecordById(downloadId);
    }

    // 是否正在下载指定文件
    @Override
    public boolean isDownloading(String filePath)
    {
        // A null path is logged and treated as not downloading rather than passed to the service.
        if (filePath != null)
        {
            return downloadService.isDownloading(filePath);
        }
        else
        {
            LogUtils.w(LOG_TAG, "filePath is null filePath = "
                    + filePath);
            return false;
        }
    }

    /**
     * @param filePath 本地文件路径
     */
    @Override
    public DownloadMatchInfo findDownloadMatchInfo(String filePath)
    {
        final List<DownloadInfo> downloadInfos = findDownloadInfo(filePath);
        if (downloadInfos.isEmpty())
        {
            LogUtils.i(LOG_TAG, "findDownloadMatchInfo downloadInfo is null. filePath = " + filePath,
                    Boolean.TRUE);
            return DownloadMatchInfo.downloadInfoNotExisted;
        }
        // When several records share the path, only the first one the DAO returns is checked.
        return findDownloadMatchInfo(downloadInfos.get(0).getId().intValue());
    }
    
    /**
     * 下载文件
     *
     * @param displayName 显示的名称
     * @return 返回download.table最新数据主键.
     */
    @Override
    public int download(final TaskItemInfo taskItemInfo, final String displayName)
    {
        // Null input returns -1 without notifying listeners, unlike the other download(), which
        // reports parameter errors to them.
        if (taskItemInfo == null || taskItemInfo.getUrl() == null || taskItemInfo.getFilePath() == null)
        {
            LogUtils.w(LOG_TAG, "taskItemInfo illegal.taskItemInfo = " + taskItemInfo);
            return -1;
        }
        // 如果存在记录
        final DownloadInfo task = findDownloadInfo(taskItemInfo.getUrl(), taskItemInfo.getFilePath());
        // An existing url and path pair is resumed asynchronously with its stored priority,
        // ignoring the priority, task type and display name in taskItemInfo; its id is returned at
        // once.
        if (task != null)
        {
            // 恢复
            resumeItem(task.getId(), Priority.getInstance(task.getPriority()));
            return task.getId();
        }
        else
        {
            // A new pair goes through the main download(), with the download file size key passed
            // as the extra data stored on the new record.
            return download(taskItemInfo.getUrl(), taskItemInfo.getFilePath(), displayName,
                    taskItemInfo.getTaskType(), taskItemInfo.getPriority(), taskItemInfo.getDownloadFileSizeKey());
        }

    }
    
}
