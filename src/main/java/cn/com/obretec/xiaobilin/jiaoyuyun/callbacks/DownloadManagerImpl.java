/*
 * Manages file downloads on top of a lower-level download service, keeping a persisted download
 * table in step with the service's events and forwarding those events to registered listeners.
 * Requests enter through download, which validates input, finds or creates the table record,
 * reconciles its saved status with the file on disk, and then queues by priority: a non-high task
 * yields to a running high task, and a high or middle task that starts pauses the other running
 * tasks with stop mode auto. The service callback updates the table as events arrive, and after
 * success, pause or error it calls resumeAutoCancelItem, which restarts stopped tasks on a
 * background thread, giving high and middle tasks precedence. Removal and re-download first stop a
 * running task and continue inside the cancel or pause callback. Table records and service tasks
 * are matched by local file path, and listeners live in a copy-on-write list so they can be added
 * or removed while events are being delivered.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.IPauseDownloadCallable;
import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.IReDownloadCallable;
import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.IRemoveDownloadCallable;
import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.ITaskCancelCallable;
import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.ITaskPauseCallable;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadMatchInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadStopMode;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.Priority;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.TaskItemInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.propertieConfigInfo;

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
import com.zalbera.service.log.Logger;
import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;
import com.zalbera.service.utils.date.DateUtil;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <P>
 * 下载管理实现类。提供各种下载、暂停、停止下载的方法。
 * </P>
 */
public class DownloadManagerImpl implements IDownloadManager
{
    /**
     * 单例
     */
    private static DownloadManagerImpl instance;

    /**
     * 日志标签
     */
    private static final String logTag = DownloadManagerImpl.class.getSimpleName();

    /**
     * 下载管理相关接口
     */
    private final List<IDownloadCallable> downloadCallables = new CopyOnWriteArrayList<IDownloadCallable>();

    /**
     * 下载表
     */
    private final DownloadInfoDao downloadInfoDao;

    /**
     * 底层下载相关的回调接口
     */
    private IDownloadServiceCallable serviceCallback = new IDownloadServiceCallable()
    {

        // The service reports only a DownloadItemInfo, so each handler in this callback maps the
        // event back to its table record through the file path. Events for a path with no record
        // are dropped without telling any listener.
        public void onDownloadStatusChanged(DownloadItemInfo downloadItemInfo)
        {
            DownloadInfo downloadInfo = findDownloadInfoByLocalFilePath(downloadItemInfo.getFilePath());
            if (downloadInfo != null)
            {
                // 更新下载任务的下载状态
                downloadInfo.setStatus(downloadItemInfo.getStatus()
                    .getValue());
                // The status is written to the table before listeners run, so a listener that
                // reads the record back sees the new status.
                downloadInfoDao.updateRecord(downloadInfo);

                // Unlike the listener loops in download, calls in this callback are not wrapped in
                // try/catch, so a RuntimeException from one listener propagates into the service
                // and the remaining listeners are not called.
                for (IDownloadCallable callable : downloadCallables)
                {
                    callable.onDownloadStatusChanged(downloadInfo.getId(), downloadItemInfo.getStatus());
                }
            }

        }

        // The total length stored here is what download and findDownloadMatchInfo later compare
        // with the file size on disk to decide whether a file is complete.
        public void onTotalLengthReceived(DownloadItemInfo downloadItemInfo)
        {
            DownloadInfo downloadInfo = findDownloadInfoByLocalFilePath(downloadItemInfo.getFilePath());
            if (downloadInfo != null)
            {
                // 收到总长度时，更新数据库中该记录的总长度
                downloadInfo.setTotalLen(downloadItemInfo.getTotalLength());
                downloadInfoDao.updateRecord(downloadInfo);

                for (IDownloadCallable callable : downloadCallables)
                {
                    callable.onTotalLengthReceived(downloadInfo.getId(), downloadItemInfo.getTotalLength());
                }
            }
        }

        // Progress is only forwarded, not persisted; the table's current length is refreshed only
        // on success, pause or error, from the real file size.
        public void onCurrentSizeChanged(DownloadItemInfo downloadItemInfo, double downloadpercent, long speed)
        {
            DownloadInfo downloadInfo = findDownloadInfoByLocalFilePath(downloadItemInfo.getFilePath());
            if (downloadInfo != null)
            {
                for (IDownloadCallable callable : downloadCallables)
                {
                    callable.onCurrentSizeChanged(downloadInfo.getId(), downloadpercent, speed);
                }
            }
        }

        public void onDownloadSuccess(DownloadItemInfo downloadItemInfo)
        {
            DownloadInfo downloadInfo = findDownloadInfoByLocalFilePath(downloadItemInfo.getFilePath());
            if (downloadInfo != null)
            {
                // The current length comes from the file on disk, not from the service, so it
                // matches what a later resume finds there.
                downloadInfo.setCurrentLen(new File(downloadItemInfo.getFilePath()).length());
                downloadInfo.setFinishTime(DateUtil.getSystemDateTime()
                    .getTime());
                // Overwrites the auto stop mode that download set when the task started, which
                // marks the task as ended rather than stopped for queueing.
                downloadInfo.setStopMode(DownloadStopMode.hand.getValue());
                downloadInfoDao.updateRecord(downloadInfo);

                for (IDownloadCallable callable : downloadCallables)
                {
                    callable.onDownloadSuccess(downloadInfo.getId());
                }
            }

            // 唤醒被自动取消的task，恢复下载。
            resumeAutoCancelItem();
        }

        // Only listeners that also implement IPauseDownloadCallable hear about pauses. The status
        // itself is not changed here; it is set by pause or by onDownloadStatusChanged.
        public void onDownloadPause(DownloadItemInfo downloadItemInfo)
        {
            DownloadInfo downloadInfo = findDownloadInfoByLocalFilePath(downloadItemInfo.getFilePath());
            if (downloadInfo != null)
            {
                downloadInfo.setCurrentLen(new File(downloadItemInfo.getFilePath()).length());
                downloadInfo.setFinishTime(DateUtil.getSystemDateTime()
                    .getTime());
                downloadInfoDao.updateRecord(downloadInfo);

                for (IDownloadCallable callable : downloadCallables)
                {
                    if (callable instanceof IPauseDownloadCallable)
                    {
                        ((IPauseDownloadCallable) callable).onDownloadPause(downloadInfo.getId());
                    }

                }
            }

            // A pause frees a slot, so stopped tasks get a chance to restart; resumeAutoCancelItem
            // itself backs off while any high task is running.
            resumeAutoCancelItem();

        }

        // Only the current length is saved on error; the status is left to
        // onDownloadStatusChanged.
        public void onDownloadError(DownloadItemInfo downloadItemInfo, int errorCode, String errorMsg)
        {
            DownloadInfo downloadInfo = findDownloadInfoByLocalFilePath(downloadItemInfo.getFilePath());
            if (downloadInfo != null)
            {
                File file = new File(downloadItemInfo.getFilePath());
                downloadInfo.setCurrentLen(file.length());
                downloadInfoDao.updateRecord(downloadInfo);
                for (IDownloadCallable callable : downloadCallables)
                {
                    callable.onDownloadError(downloadInfo.getId(), errorCode, errorMsg);
                }
            }
            resumeAutoCancelItem();
        }

    };

    /**
     * 底层下载接口。
     */
    private IDownloadService downloadService;

    /**
     * Lazy creation under the class lock means concurrent first calls share one instance, and with
     * it one DAO and one service.
     */
    public static synchronized IDownloadManager getInstance()
    {
        if (instance == null)
        {
            instance = new DownloadManagerImpl();
        }
        return instance;
    }

    /**
     * 构造
     */
    private DownloadManagerImpl()
    {
        // The DAO is bound to the database path taken from the configuration default, so every
        // record lookup in this class goes to that database.
        downloadInfoDao = DaoManagerFactory.getDaoManger(propertieConfigInfo.serviceDatabasePath.getDefaultValue())
            .getDataHelper(DownloadInfoDao.class, DownloadInfo.class);
        // Passing serviceCallback here is what routes every service event back into the table
        // updates and listener fan-out above.
        downloadService = new DownloadServiceImpl(serviceCallback);
    }

    /**
     * Returns the table id of the record, or -1 on bad input or when no record could be created.
     * Steps run in order: validate, find or add the record, refuse files already downloading,
     * reconcile status with disk, report finished files, then queue by priority and start. A
     * returned id does not mean the transfer started; several branches return it without calling
     * the service.
     */
    public int download(final String url, final String filePath, final String displayName, final String taskType,
        Priority priority, String downloadFileSizeKey)
    {
        // 方法入参校验
        if (url == null || filePath == null || taskType == null)
        {

            Logger.w(logTag, "download method parameter is illegal,url = " + url + ", taskType = " + taskType
                + ", filePath = " + filePath);

            // With no record yet, listeners receive id -1 together with the parameter error code.
            for (IDownloadCallable callable : downloadCallables)
            {
                try
                {
                    callable.onDownloadError(-1, ServiceExceptionCode.paramsErrorCode.getCodeValue(),
                        " method params error.");
                }
                catch (RuntimeException e)
                {
                    Logger.w(logTag, e.getLocalizedMessage(), e);
                }
            }

            return -1;
        }

        // A null display name is only logged; the record is still added with it.
        if (displayName == null)
        {
            // 显示名称允许为空。
            Logger.w(logTag, "display name  is null." + displayName);
        }

        if (priority == null)
        {
            Logger.w(logTag, "priority is null.");
            // A missing priority becomes low, which means this task will not start while another
            // high task is running.
            priority = Priority.low;
        }

        final File file = new File(filePath);

        // 检查文件记录是否已经被存放到 下载表
        DownloadInfo downloadInfo = null;
        // An exact match needs both url and path, so the same file requested again resumes its old
        // record instead of adding one.
        downloadInfo = findDownloadInfo(url, file.getPath());
        if (downloadInfo == null)
        {
            // 检查下载文件是否已经被其他记录下载
            List<DownloadInfo> infos = findDownloadInfo(file.getPath());
            // Another record already owns this path under a different url. Its id is reported as
            // an error to listeners and returned, and nothing is added or started.
            if (infos.size() > 0)
            {
                for (IDownloadCallable callable : downloadCallables)
                {
                    try
                    {
                        callable.onDownloadError(infos.get(0)
                            .getId(),
                            ServiceExceptionCode.sameDownloadFilePathCode.getCodeValue(), file.getPath()
                                + " has existed.add record to table failed.");
                    }
                    catch (RuntimeException e)
                    {
                        Logger.w(logTag, e.getLocalizedMessage(), e);
                    }
                }
                return infos.get(0)
                    .getId();
            }

            // 保存下载记录到下载表。
            int recordResult = downloadInfoDao.addRecrod(url, file.getPath(), displayName, String.valueOf(taskType),
                priority.getValue(), downloadFileSizeKey);

            // addRecrod returns -1 on failure; the fallback lookup by url and path may still find
            // a record, otherwise the null check below returns -1.
            if (recordResult != -1)
            {
                downloadInfo = downloadInfoDao.findRecordById(recordResult);
                for (IDownloadCallable callable : downloadCallables)
                {
                    try
                    {
                        // Listeners learn the new id before any download work begins.
                        callable.onDownloadInfoAdd(recordResult);
                    }
                    catch (RuntimeException e)
                    {
                        Logger.w(logTag, e.getLocalizedMessage(), e);
                    }
                }
            }
            else
            {
                downloadInfo = downloadInfoDao.findRecord(url, file.getPath());
            }
        }

        // A file already being transferred is not started twice; listeners get
        // fileIsDownloadingCode and the caller still receives the existing id.
        if (isDownloading(file.getPath()))
        {
            Logger.i(logTag, "url:" + url + " filePath:" + file.getPath() + " is already downloading.", true);
            for (IDownloadCallable callable : downloadCallables)
            {
                try
                {
                    callable.onDownloadError(downloadInfo.getId(),
                        ServiceExceptionCode.fileIsDownloadingCode.getCodeValue(), file.getPath()
                            + " is downloading,not download again.");

                }
                catch (RuntimeException e)
                {
                    Logger.w(logTag, e.getLocalizedMessage(), e);
                }

            }
            return downloadInfo.getId();
        }

        if (downloadInfo == null)
        {
            Logger.w(logTag, "add download info to table failed, url:" + url + ";filePath" + file.getPath());
            return -1;
        }

        // 如果再次触发下载时，保存文件存在并且和 下载表中 记录的 总长度一样，则说明文件下载完成。
        downloadInfo.setPriority(priority.getValue());
        // Stop mode auto is saved with the record below, so a task that is queued or paused here
        // counts as automatically stopped.
        downloadInfo.setStopMode(DownloadStopMode.auto.getValue());
        // Example: totalLen 1000 and a 1000-byte file mark the record finished; totalLen 0,
        // because no length has arrived yet, or an empty file leaves the status as it is.
        if (DownloadStatus.finished.getValue() != downloadInfo.getStatus())
        {
            if (downloadInfo.getTotalLen() != 0 && file.length() != 0)
            {
                if (downloadInfo.getTotalLen() == file.length())
                {
                    downloadInfo.setStatus(DownloadStatus.finished.getValue());
                }
            }
            else
            {
                Logger.d(logTag, "download id:" + downloadInfo.getId() + " file length or totallen is zero.", false);
            }
        }
        else
        {
            // A record marked finished whose file is gone or has a different size (File.length
            // gives 0 for a missing file) becomes failed and falls through to be downloaded again.
            if (!file.exists() || downloadInfo.getTotalLen() != file.length())
            {
                // 文件不存在或长度不符时，标记为失败
                downloadInfo.setStatus(DownloadStatus.failed.getValue());
            }
        }
        // 更新状态到数据 库
        downloadInfoDao.updateRecord(downloadInfo);

        // 如果已经下载完了，则从内存移除记录后直接返回
        if (downloadInfo.getStatus() == DownloadStatus.finished.getValue())
        {
            // Listeners hear about the finished file on a pool thread after a 3 second sleep, so
            // the caller receives the id before the callbacks arrive. The record is removed only
            // from the DAO's memory here, not from the table.
            Logger.i(logTag, "file already download. downloadId:" + downloadInfo.getId() + ",url:" + url + ",filePath:"
                + file.getPath(), true);

            final int infoId = downloadInfo.getId();
            // 延迟3秒通知完成。
            ThreadUtil.execute(new IRunnableExecuteWork()
            {

                public void run()
                {
                    ThreadUtil.sleepCurrentThread(3000);

                    for (IDownloadCallable callable : downloadCallables)
                    {
                        try
                        {
                            callable.onDownloadStatusChanged(infoId, DownloadStatus.finished);
                            callable.onDownloadSuccess(infoId);
                        }
                        catch (RuntimeException e)
                        {
                            Logger.w(logTag, e.getLocalizedMessage(), e);
                        }
                    }

                }
            });

            // 此次下载已经完成。从内存移除该task记录
            downloadInfoDao.removeRecordFromMemery(downloadInfo.getId());

            return downloadInfo.getId();
        }

        // 判断记录的下载状态是否为 暂停。
        if (downloadInfo.getStatus() == DownloadStatus.pause.getValue())
        {
            // Unlike the finished branch this one does not return: listeners get a delayed pause
            // notice, and execution continues to the queueing below, so the task is still started.
            Logger.i(logTag, "file pause download. downloadId:" + downloadInfo.getId() + ",url:" + url + ",filePath:"
                + file.getPath(), true);

            final int infoId = downloadInfo.getId();
            // 延迟3秒通知暂停。
            ThreadUtil.execute(new IRunnableExecuteWork()
            {

                public void run()
                {
                    ThreadUtil.sleepCurrentThread(3000);

                    for (IDownloadCallable callable : downloadCallables)
                    {
                        try
                        {
                            if (callable instanceof IPauseDownloadCallable)
                            {
                                ((IPauseDownloadCallable) callable).onDownloadPause(infoId);
                            }

                        }
                        catch (RuntimeException e)
                        {
                            Logger.w(logTag, e.getLocalizedMessage(), e);
                        }
                    }

                }
            });
        }

        // --------------------------下载时 需要 排队------------------------------ 

        final List<DownloadFileTask> allDownloading = downloadService.getAllDownloading();

        // 非高优先级任务：若已有其他高优先级任务在下载，则不启动当前任务。
        if (priority != Priority.high)
        {
            // A non-high request checks running tasks for a high-priority one. Finding a high task
            // on another file returns the id without starting; the record already carries stop
            // mode auto.
            for (DownloadFileTask task : allDownloading)
            {
                DownloadInfo task_downloadInfo = findDownloadInfoByLocalFilePath(task.getFilePath());
                if (task_downloadInfo != null && task_downloadInfo.getPriority() == Priority.high.getValue())
                {
                    if (!task.getFilePath()
                        .equals(downloadInfo.getFilePath()))
                    {
                        // 当前有高优先级任务正在下载。直接返回downloadId。不去下载。
                        return downloadInfo.getId();
                    }
                    // If the first high task found is this same file, the scan stops there and
                    // later tasks in the list are not checked.
                    break;
                }
            }
        }

        // Relative urls are made absolute first, and taskType must parse as an Integer or
        // Integer.valueOf throws NumberFormatException. A null result from the service means
        // nothing was started, and the id is returned without pausing others.
        if (downloadService.download(getAbsURL(url),
            filePath,
            AischoolParameter.getInstance(Integer.valueOf((taskType)))) == null)
        {
            return downloadInfo.getId();
        }

        // 下载 成功后。中断其他未下载完成。但是下载中的任务。
        if (priority == Priority.high || priority == Priority.middle)
        {
            // allDownloading was fetched before this task started. The current file is skipped by
            // path comparison, and every other running task with a record is paused.
            synchronized (allDownloading)
            {
                for (DownloadFileTask task : allDownloading)
                {
                    if (!task.getFilePath()
                        .equals(downloadInfo.getFilePath()))
                    {
                        DownloadInfo down = findDownloadInfoByLocalFilePath(task.getFilePath());
                        if (down != null)
                        {
                            // Stop mode auto marks the task as automatically stopped; pause also
                            // sets its status to pause before asking the service to stop it.
                            pause(down.getId(), null, DownloadStopMode.auto);
                        }
                    }
                    else
                    {
                        Logger.i(logTag, "downId:" + downloadInfo.getId() + " is downloading.", false);
                    }
                }
            }

        }
        return downloadInfo.getId();
    }

    public String getAbsURL(String relative)
    {
        String absStr = relative;
        if (!relative.toLowerCase()
            .trim()
            .startsWith(httpPrefix))
        {
            StringBuilder webAddress = new StringBuilder(SingletonFactory.getInstance(AppConfigUtil.class)
                .getValue(AppConfigurator.dls)
                + "/");
            StringBuilder pathSeg = new StringBuilder(relative);
            if (pathSeg != null)
            {
                if (pathSeg.indexOf(fileIdParam) != -1)
                {
                    // 不做任何拼接
                    Logger.i(logTag, "not append any prefix . relative = " + relative, true);
                }
                else
                {
                    webAddress.append(downloadSegment);
                }
            }
            webAddress.append("/")
                .append(relative);

            Logger.i("pgq", "getAbsURL() = " + webAddress.toString(), true);
            absStr = webAddress.toString();
        }

        return absStr;
    }

    /**
     * An existing record is resumed asynchronously with its stored priority, ignoring the priority
     * in taskItemInfo, and its id is returned at once. Otherwise the call goes to the full
     * download flow, which adds the record.
     */
    public int download(TaskItemInfo taskItemInfo, String taskName)
    {
        // 方法入参校验
        if (taskItemInfo == null || taskItemInfo.getUrl() == null || taskItemInfo.getFilePath() == null)
        {
            Logger.w(logTag, "taskItemInfo illegal." + "taskItemInfo = " + taskItemInfo);
            return -1;
        }

        DownloadInfo downInfo = findDownloadInfo(taskItemInfo.getUrl(), taskItemInfo.getFilePath());

        // 记录是否存在？
        if (downInfo != null)
        {
            // 存在，就定义为继续下载
            resumeItem(downInfo.getId(), Priority.getInstance(downInfo.getPriority()));

            return downInfo.getId();
        }

        // 下载记录不存在，创建一个
        return download(taskItemInfo.getUrl(), taskItemInfo.getFilePath(), taskName, taskItemInfo.getTaskType(),
            taskItemInfo.getPriority(), taskItemInfo.getDownloadFileSizeKey());
    }

    /**
     * Runs on a pool thread and returns immediately. A null priority means the priority is taken
     * from the record.
     */
    public void resumeItem(final int downloadId, final Priority optional_priority)
    {
        Logger.i(logTag, "resumeItem downloadId = " + downloadId + " priority = " + optional_priority, true);
        // 将参数封装到map，使之成为final类型
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put("priority", optional_priority);

        ThreadUtil.execute(new IRunnableExecuteWork()
        {
            public void run()
            {
                // 如果正在下载了，直接返回
                if (isDownloading(downloadId))
                {
                    Logger.i(logTag, downloadId + " is downloading,not resume again.", true);
                    return;
                }
                else
                {
                    Logger.i(logTag, "resume downloadId=" + downloadId, true);
                }

                DownloadInfo downInfo = downloadInfoDao.findRecordById(downloadId);
                Priority priority = (Priority) params.get("priority");

                if (downInfo == null)
                {
                    Logger.i(logTag, "resumeItem failed," + "because download table not find record." + "downloadId:"
                        + downloadId, true);
                    return;
                }
                else
                {
                    // 如果优先级为空，则查表，如果表中也为空，则默认为低优先级。
                    priority = priority == null ? Priority.getInstance(downInfo.getPriority() == null
                            ? Priority.low.getValue() : downInfo.getPriority()) : priority;

                    final File file = new File(downInfo.getFilePath());
                    // 标志着下载被自动暂停
                    downInfo.setStopMode(DownloadStopMode.auto.getValue());
                    downloadInfoDao.updateRecord(downInfo);

                    // The record already exists under this url and path, so download finds it, and
                    // the null display name and size key are never stored.
                    download(downInfo.getUrl(),
                        file.getPath(),
                        null,
                        downInfo.getHttpTaskType(),
                        priority,
                        null);

                }
            }
        });

    }

    /**
     * After a 3 second delay on a pool thread, this does nothing while any high task is running.
     * Otherwise it reloads the table, collects tasks that are not running, restarts the first high
     * or middle one it finds and stops there, and only when none exists restarts all of the rest.
     * Example: the list low A, middle B, low C restarts B alone; A and C wait for the next call.
     */
    public void resumeAutoCancelItem()
    {
        // 在后台线程中执行
        ThreadUtil.execute(new IRunnableExecuteWork()
        {

            public void run()
            {
                ThreadUtil.sleepCurrentThread(3000);

                // 第一步，确保现在没有高优先级任务在下载
                List<DownloadFileTask> allDownloading = downloadService.getAllDownloading();
                // A null list from the service ends the scan without resuming anything.
                if (allDownloading == null)
                {
                    return;
                }
                synchronized (allDownloading)
                {
                    for (DownloadFileTask task : allDownloading)
                    {
                        DownloadInfo downloadInfo = findDownloadInfoByLocalFilePath(task.getFilePath());
                        if (downloadInfo != null)
                        {
                            if (downloadInfo.getPriority() == Priority.high.getValue())
                            {
                                return;
                            }
                        }
                    }
                }
                // 重新加载数据
                downloadInfoDao.init();
                // 第二步，取出所有被自动取消的任务
                List<DownloadInfo> allAutoCancelList = downloadInfoDao.findAllAutoCancelRecords();

                Logger.i(logTag, "allAutoCancelList = " + allAutoCancelList, false);

                // 第三步，筛选出不在下载中的任务
                List<DownloadInfo> theTaskList = new ArrayList<DownloadInfo>();
                for (DownloadInfo downloadInfo : allAutoCancelList)
                {
                    // Tasks that are already running are left out so they are not restarted.
                    if (isDownloading(downloadInfo.getId()))
                    {
                        // 正在下载中.
                        continue;
                    }

                    theTaskList.add(downloadInfo);
                }

                // 第四步，开启下载
                for (DownloadInfo downloadInfo : theTaskList)
                {
                    // A middle task earlier in the list wins over a high task later in it, because
                    // the first match returns.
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
                }

                // 第五步，开启自动排队。寻找优先级为低的任务，并尝试开启
                resumeItems(theTaskList);

            }
        });

    }

    /**
     * A missing stop mode becomes auto. A missing record or an idle task gets onCanceled
     * synchronously, with listener exceptions caught and logged. A running task has its stop mode
     * saved, and the service then reports onCancelSuccess or onCancelFailed asynchronously,
     * without the try/catch.
     */
    public void cancel(int downloadId, ITaskCancelCallable cancelCallable, DownloadStopMode stopMode)
    {
        Logger.i(logTag, "cancel downloadId = " + downloadId, true);
        if (stopMode == null)
        {
            stopMode = DownloadStopMode.auto;
        }

        DownloadInfo downloadInfo = downloadInfoDao.findRecordById(downloadId);
        if (downloadInfo == null)
        {
            if (cancelCallable != null)
            {
                try
                {
                    cancelCallable.onCanceled(downloadId);
                }
                catch (RuntimeException e)
                {
                    Logger.w(logTag, e.getLocalizedMessage(), e);
                }
            }
            return;
        }
        else
        {
            if (!isDownloading(downloadInfo.getId()))
            {
                if (cancelCallable != null)
                {
                    try
                    {
                        cancelCallable.onCanceled(downloadId);
                    }
                    catch (RuntimeException e)
                    {
                        Logger.w(logTag, e.getLocalizedMessage(), e);
                    }
                }
                return;
            }

            if (downloadInfo != null)
            {
                // 记录停止方式
                downloadInfo.setStopMode(stopMode.getValue());
                downloadInfoDao.updateRecord(downloadInfo);
            }
            // The service identifies a task by url and file path, so only those two fields are
            // copied.
            SimpleDownloadInfo<?> info = new SimpleDownloadInfo<SimpleDownloadInfo<?>>();
            info.setUrl(downloadInfo.getUrl());
            info.setFilePath(downloadInfo.getFilePath());
            downloadService.cancel(info, new ICancelCallable()
            {
                public void onSuccess(SimpleDownloadInfo<?> simpleDownloadInfo)
                {
                    if (cancelCallable != null)
                    {
                        cancelCallable.onCancelSuccess(downloadInfo.getId());
                    }
                }

                public void onFailed(SimpleDownloadInfo<?> simpleDownloadInfo, int errorCode, String errorMsg)
                {
                    if (cancelCallable != null)
                    {
                        cancelCallable.onCancelFailed(downloadInfo.getId());
                    }
                }
            });
        }
    }

    /**
     * Same flow as cancel, except that a running task's status is set to pause in the table before
     * the service answers, so the record reads pause even when onPauseFailed follows.
     */
    public void pause(int downloadId, ITaskPauseCallable pauseCallable, DownloadStopMode stopMode)
    {
        Logger.i(logTag, "pause downloadId = " + downloadId, true);
        if (stopMode == null)
        {
            stopMode = DownloadStopMode.auto;
        }

        DownloadInfo downloadInfo = downloadInfoDao.findRecordById(downloadId);
        if (downloadInfo == null)
        {
            if (pauseCallable != null)
            {
                try
                {
                    pauseCallable.onPause(downloadId);
                }
                catch (RuntimeException e)
                {
                    Logger.w(logTag, e.getLocalizedMessage(), e);
                }
            }
            return;
        }
        else
        {
            if (!isDownloading(downloadInfo.getId()))
            {
                if (pauseCallable != null)
                {
                    try
                    {
                        pauseCallable.onPause(downloadId);
                    }
                    catch (RuntimeException e)
                    {
                        Logger.w(logTag, e.getLocalizedMessage(), e);
                    }
                }
                return;
            }

            if (downloadInfo != null)
            {
                // 记录停止方式并标记为暂停
                downloadInfo.setStopMode(stopMode.getValue());
                downloadInfo.setStatus(DownloadStatus.pause.getValue());
                downloadInfoDao.updateRecord(downloadInfo);
            }
            SimpleDownloadInfo<?> info = new SimpleDownloadInfo<SimpleDownloadInfo<?>>();
            info.setUrl(downloadInfo.getUrl());
            info.setFilePath(downloadInfo.getFilePath());
            downloadService.pause(info, new IPauseCallable()
            {
                public void onSuccess(SimpleDownloadInfo<?> simpleDownloadInfo)
                {
                    if (pauseCallable != null)
                    {
                        pauseCallable.onPauseSuccess(downloadInfo.getId());
                    }
                }

                public void onFailed(SimpleDownloadInfo<?> simpleDownloadInfo, int errorCode, String errorMsg)
                {
                    if (pauseCallable != null)
                    {
                        pauseCallable.onPauseFailed(downloadInfo.getId());
                    }
                }
            });
        }
    }

    /**
     * Returns immediately; the lookup, any cancel and the deletion run on a pool thread.
     */
    public void removeDownload(final int downloadId, final IRemoveDownloadCallable removeDownloadCallable)
    {
        ThreadUtil.execute(new IRunnableExecuteWork()
        {

            public void run()
            {
                removeByDownloadId(downloadId, removeDownloadCallable);
            }
        });
    }

    /**
     * Both onCancelSuccess and onCanceled, which covers a task that finished before the cancel
     * arrived, go on to delete. Stop mode hand marks this as a deliberate stop.
     */
    private void removeByDownloadId(final int downloadId, final IRemoveDownloadCallable removeDownloadCallable)
    {
        final DownloadInfo downloadInfo = downloadInfoDao.findRecordById(downloadId);
        if (downloadInfo == null)
        {
            Logger.i(logTag, "removeDownload failed," + "not find download record by downloadId:" + downloadId, true);

            if (removeDownloadCallable != null)
            {
                removeDownloadCallable.onFailed(downloadId);
            }
            return;
        }

        if (isDownloading(downloadId))
        {
            cancel(downloadId, new ITaskCancelCallable()
            {
                public void onCancelSuccess(int downId)
                {
                    deleteRecordAndFile(downloadInfo, removeDownloadCallable);
                }

                public void onCanceled(int downId)
                {
                    deleteRecordAndFile(downloadInfo, removeDownloadCallable);
                }

                public void onCancelFailed(int downId)
                {
                    // 此任务正在cancel中，不重复处理。
                    Logger.i(logTag, "the task canceling,not cancel again.", true);

                    if (removeDownloadCallable != null)
                    {
                        removeDownloadCallable.onFailed(downId);
                    }
                }
            }, DownloadStopMode.hand);
        }
        else
        {
            deleteRecordAndFile(downloadInfo, removeDownloadCallable);
        }
    }

    /**
     * The record is removed first, and listeners and file deletion follow only if that succeeds.
     * onSuccess is reported whatever FileUtil.deleteFile returns.
     */
    @DbTransactional
    private void deleteRecordAndFile(DownloadInfo downloadInfo, IRemoveDownloadCallable removeDownloadCallable)
    {
        if (downloadInfoDao.removeRecord(downloadInfo.getId()))
        {
            for (IDownloadCallable callable : downloadCallables)
            {
                callable.onDownloadInfoRemove(downloadInfo.getId());
            }

            FileUtil.deleteFile(new File(downloadInfo.getFilePath()));

            if (removeDownloadCallable != null)
            {
                removeDownloadCallable.onSuccess(downloadInfo.getId());
            }
        }
        else
        {
            Logger.i(logTag, "removeDownload failed." + " downloadInfo:" + downloadInfo, true);

            if (removeDownloadCallable != null)
            {
                removeDownloadCallable.onFailed(downloadInfo.getId());
            }
        }
    }

    /**
     * Runs on a pool thread. A running task is paused with stop mode hand, and the restart happens
     * in the pause callback once the service lets go of the file.
     */
    public void reDownload(final int downloadId, final IReDownloadCallable reDownloadCallable)
    {
        ThreadUtil.execute(new IRunnableExecuteWork()
        {

            public void run()
            {
                final DownloadInfo downloadInfo = downloadInfoDao.findRecordById(downloadId);
                // 如果没有此下载记录，不做处理
                if (downloadInfo == null)
                {
                    Logger.i(logTag, "reDownload failed," + "not find record from download table,downloadId="
                        + downloadId, true);
                    return;
                }
                // 从头开始下载，必须停止掉之前的下载
                if (isDownloading(downloadId))
                {
                    pause(downloadId, new ITaskPauseCallable()
                    {

                        public void onPauseSuccess(int downId)
                        {
                            resetAndDownload(downloadInfo, reDownloadCallable);

                        }

                        public void onPause(int downId)
                        {
                            resetAndDownload(downloadInfo, reDownloadCallable);
                        }

                        public void onPauseFailed(int downId)
                        {
                            reDownloadCallable.onFailed(downId);
                        }

                    }, DownloadStopMode.hand);
                }
                else
                {
                    resetAndDownload(downloadInfo, reDownloadCallable);
                }
            }
        });
    }

    /**
     * Everything is reset only after the old file is deleted. Priority is forced to middle, so the
     * following download pauses other running tasks. onSuccess is reported before download is
     * called, so it means the record was reset, not that the transfer started.
     */
    private void resetAndDownload(final DownloadInfo downloadInfo, final IReDownloadCallable reDownloadCallable)
    {
        // 删除旧文件
        File file = new File(downloadInfo.getFilePath());
        if (FileUtil.deleteFile(file))
        {
            // 删除下载历史记录，从头开始下载
            downloadInfo.setCurrentLen(0L);
            downloadInfo.setFinishTime(0L);
            downloadInfo.setStatus(DownloadStatus.waitting.getValue());
            downloadInfo.setTotalLen(0L);
            downloadInfo.setPriority(Priority.middle.getValue());
            downloadInfo.setStopMode(DownloadStopMode.auto.getValue());
            new DownloadInfo().setId(downloadInfo.getId());
            // Only an update that touches at least one row counts as success; otherwise control
            // falls to the failure path below.
            if (downloadInfoDao.updateRecord(downloadInfo) > 0)
            {
                if (reDownloadCallable != null)
                {
                    reDownloadCallable.onSuccess(downloadInfo.getId());
                }
                download(downloadInfo.getUrl(),
                    file.getPath(),
                    null,
                    downloadInfo.getHttpTaskType(),
                    Priority.getInstance(downloadInfo.getPriority()),
                    null);
                return;
            }
        }
        Logger.i(logTag, "reDownload delete old file failed", true);
        if (reDownloadCallable != null)
        {
            reDownloadCallable.onFailed(downloadInfo.getId());
        }
    }

    /**
     * Exact lookup by both url and path, used by download to decide between reusing a record and
     * adding one.
     */
    public DownloadInfo findDownloadInfo(String url, String filePath)
    {
        return downloadInfoDao.findRecord(url, filePath);
    }

    /**
     * Callers here take the first element or test isEmpty, so several records on one path are
     * possible and only the first is used.
     */
    public List<DownloadInfo> findDownloadInfo(String filePath)
    {
        return downloadInfoDao.findRecord(filePath);
    }

    /**
     * This single-record lookup is how every service event and running task is tied back to the
     * table.
     */
    public DownloadInfo findDownloadInfoByLocalFilePath(String filePath)
    {
        return downloadInfoDao.findRecordByFilePath(filePath);
    }

    public DownloadInfo findDownloadInfo(int downloadId)
    {
        return downloadInfoDao.findRecordById(downloadId);
    }

    /**
     * contains uses equals, so a listener registered twice is kept once and a warning is logged.
     */
    public void addDownloadCallable(IDownloadCallable resumingDownloadCallable)
    {
        if (!downloadCallables.contains(resumingDownloadCallable))
        {
            downloadCallables.add(resumingDownloadCallable);
        }
        else
        {
            Logger.w(logTag,
                "this download callable already exist,not add again." + " object: " + resumingDownloadCallable);

        }

    }

    public void removeDownloadCallable(IDownloadCallable resumingDownloadCallable)
    {
        Logger.i(logTag, "remove downloadCallable.", true);
        downloadCallables.remove(resumingDownloadCallable);
    }

    /**
     * Filters are handed straight to the service; this class keeps no copy of them.
     */
    public void addDownloadFileFilter(IDownloadFileFilter downloadFileFilter)
    {
        downloadService.addDownloadFileFilter(downloadFileFilter);
    }

    public void removeDownloadFileFilter(IDownloadFileFilter downloadFileFilter)
    {
        downloadService.removeDownloadFileFilter(downloadFileFilter);
    }

    /**
     * The id is turned into a path because the service tracks tasks by file path; an unknown id
     * counts as not downloading.
     */
    public boolean isDownloading(int downloadId)
    {
        DownloadInfo downloadInfo = downloadInfoDao.findRecordById(downloadId);
        if (downloadInfo == null)
        {
            return false;
        }

        return downloadService.isDownloading(downloadInfo.getFilePath());
    }

    public boolean isDownloading(String filePath)
    {
        // A null path is logged and reported as not downloading instead of reaching the service.
        if (filePath == null)
        {
            Logger.w(logTag, "filePath is null" + " filePath = " + filePath);
            return false;
        }

        return downloadService.isDownloading(filePath);
    }

    /**
     * {@inheritDoc}
     * 
     */
    public DownloadMatchInfo findDownloadMatchInfo(int downloadId)
    {
        // Three outcomes: no record, match, or mismatch. A running task always matches. Otherwise
        // the file size must equal totalLen; for example totalLen 500 with a 500-byte file
        // matches, and a missing file (length 0) matches only when totalLen is 0.
        DownloadInfo downloadInfo = findDownloadInfo(downloadId);
        // 下载表中没有该记录
        if (downloadInfo == null)
        {
            Logger.i(logTag, "findDownloadMatchInfo downloadInfo is null.", true);
            return DownloadMatchInfo.downloadInfoNotExisted;
        }
        // 判断是否正在下载。
        else if (isDownloading(downloadId))
        {
            Logger.i(logTag,
                "findDownloadMatchInfo downloadId:" + downloadId + " is downloading." + " file length match.", true);
            // 正在下载时视为匹配，不比较文件长度。
            return DownloadMatchInfo.downloadInfoMatch;
        }

        // 当前文件的长度
        File file = new File(downloadInfo.getFilePath());
        if (file == null || file.length() != downloadInfo.getTotalLen())
        {
            return DownloadMatchInfo.downloadInfoMismatch;
        }
        return DownloadMatchInfo.downloadInfoMatch;
    }

    /**
     * {@inheritDoc}
     * 
     */
    public DownloadMatchInfo findDownloadMatchInfo(String localFilePath)
    {
        // When several records share the path, only the first one decides the result.
        final List<DownloadInfo> downloadInfos = findDownloadInfo(localFilePath);

        if (downloadInfos.isEmpty())
        {
            Logger.i(logTag, "findDownloadMatchInfo downloadInfo is null." + " filePath = " + localFilePath, true);
            return DownloadMatchInfo.downloadInfoNotExisted;
        }
        else
        {
            return findDownloadMatchInfo(downloadInfos.get(0)
                .getId());
        }
    }

    /**
     * Each record is resumed on its own pool thread with its stored priority, so they all start
     * independently.
     */
    private void resumeItems(List<DownloadInfo> theTaskList)
    {
        if (theTaskList != null)
        {
            for (final DownloadInfo downloadInfo : theTaskList)
            {
                resumeItem(downloadInfo.getId(), Priority.getInstance(downloadInfo.getPriority()));
            }
        }

    }

    /**
     * The query is built only from the table name and an enum value. It returns every record whose
     * status is not finished, so waiting, paused and running records are included along with
     * failed ones.
     */
    public List<DownloadInfo> findAllFailedDownloadInfo()
    {
        final String sql =
            " SELECT * FROM " + downloadInfoDao.getTableName() + " where status != "
                + DownloadStatus.finished.getValue();
        return downloadInfoDao.query(sql, new String[]
        {}, DownloadInfo.class);

    }

    private static final String httpPrefix = "http://";

    private static final String servletSegment = "servlet";

    /**
     * A url containing this text is joined to the server address without the download segment.
     */
    private static final String fileIdParam = "fileId";

    /**
     * 下载接口访问路径参数
     */
    private static final String downloadSegment = "download";
}
