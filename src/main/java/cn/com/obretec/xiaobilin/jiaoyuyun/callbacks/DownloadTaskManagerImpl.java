/*
 * Groups several item downloads into one numbered task and tells a per-task callback once, when
 * all of that task's items have ended. Each task-to-download pairing is stored as a database row.
 * download() takes the next task id, registers the callback, queues each item with the download
 * manager and records rows. The shared downloadIds set and taskDownloadIds map track which
 * download ids are still outstanding. The inner downloadCallable, registered in the constructor,
 * updates stored statuses and shrinks those sets. When a task's set empties, it reports success
 * only if none of that task's rows still has failed status, then drops the callback. Public
 * methods lock on the class so task ids and row changes do not interleave.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.annotation.SuppressLint;

import cn.com.obretec.xiaobilin.jiaoyuyun.interfaces.IReDownloadCallable;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.DownloadTaskInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.models.TaskItemInfo;
import cn.com.obretec.xiaobilin.jiaoyuyun.utils.propertieConfigInfo;

import com.zalbera.service.db.DaoManagerFactory;
import com.zalbera.service.download.entity.DownloadStatus;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.log.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @title DownloadTaskManagerImpl
 * @description Helper class for download task manager
 */
public class DownloadTaskManagerImpl implements IDownloadTaskManager {
    private static final String TAG = DownloadTaskManagerImpl.class.getSimpleName();
    /**
     * Created lazily by getInstance.
     */
    private static DownloadTaskManagerImpl instance;
    /**
     * Download ids whose outcome this manager is waiting on; download events for ids not in this
     * set are ignored, and a success removes the id.
     */
    private Set<String> downloadIds;
    /**
     * Maps a task id to the download ids of that task not yet finished or failed; a task counts as
     * done when its set is missing or empty.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Set<String>> taskDownloadIds;

    /**
     * Keyed by the decimal string of the task id; an entry is removed after its task's final
     * notification, so each registration is told at most once.
     */
    private Map<String, IDownloadTaskCallable> taskCallbacks;
    private IDownloadManager downloadManager;
    private DownloadTaskInfoDao downloadTaskDao;

    /**
     * The first call runs the constructor, which reads the database and registers the download
     * listener.
     */
    public static synchronized IDownloadTaskManager getInstance() {
        if (null == instance) {
            instance = new DownloadTaskManagerImpl();
        }
        return instance;
    }

    public DownloadTaskManagerImpl() {
        this.downloadIds = Collections.synchronizedSet(new HashSet<String>());
        this.taskDownloadIds = Collections.synchronizedMap(new HashMap<Integer, Set<String>>());
        this.taskCallbacks = Collections.synchronizedMap(new HashMap<String, IDownloadTaskCallable>());
        this.downloadManager = DownloadManagerFactory.getDownloadManager();
        this.downloadTaskDao = DaoManagerFactory.getDaoManger(propertieConfigInfo.serviceDatabasePath.getDefaultValue()).getDataHelper(DownloadTaskInfoDao.class, DownloadTaskDb.class);
        // The tracking sets are filled from stored rows before the listener is registered, so
        // events arriving afterwards find the restored ids.
        restoreErrorTasks();
        downloadManager.addDownloadCallable(downloadCallable);
    }

    @Override
    public Integer download(DownloadTaskInfo downloadTaskInfo, IDownloadTaskCallable downloadTaskCallable) {
        // -1 is the failure value returned to the caller and passed to onDownloadFailed.
        Integer downloadTaskId = -1;
        if (null == downloadTaskInfo || null == downloadTaskInfo.getTaskItemInfoList() || downloadTaskInfo.getTaskItemInfoList().isEmpty()) {
            Logger.e(TAG, "downloadTaskInfo illegal. downloadTaskInfo = " + downloadTaskInfo);
            if (null != downloadTaskCallable) {
                downloadTaskCallable.onDownloadFailed(downloadTaskId, ServiceExceptionCode.methodParameterIsNull.getCodeValue() + "", "download method parameter illegal.");
            }
            return downloadTaskId;
        }
        synchronized (DownloadTaskManagerImpl.class) {
            // The new id is the largest stored task id plus one, so a stored maximum of 7 gives
            // task 8; the DAO's -1 is treated as a database error. The class lock stops two
            // concurrent calls from taking the same id.
            downloadTaskId = downloadTaskDao.getMaxTaskId();
            if (downloadTaskId.equals(-1)) {
                if (null != downloadTaskCallable) {
                    downloadTaskCallable.onDownloadFailed(downloadTaskId, ServiceExceptionCode.defaultExceptionCode.getCodeValue() + "", "add task to db error.");
                }
                return downloadTaskId;
            }
            downloadTaskId += 1;
            // The listener is registered before any item is queued, so a download that
            // completes early still finds it.
            synchronized (taskCallbacks) {
                taskCallbacks.put(String.valueOf(downloadTaskId), downloadTaskCallable);
            }
            for (TaskItemInfo item : downloadTaskInfo.getTaskItemInfoList()) {
                // Items the download manager rejects with -1 get no row, so they never count
                // toward the task's completion.
                int downloadId = downloadManager.download(item, downloadTaskInfo.getTaskName());
                if (downloadId == -1) {
                    continue;
                }
                DownloadTaskDb downloadTask = new DownloadTaskDb();
                DownloadInfo downloadInfo = downloadManager.findDownloadInfo(downloadId);
                downloadTask.setDownloadId(String.valueOf(downloadId));
                // When the manager has no info for the id, the row is stored as failed, which
                // later makes isTaskAllSucceeded false for this task.
                if (null != downloadInfo) {
                    downloadTask.setDownloadStatus(String.valueOf(downloadInfo.getStatus()));
                } else {
                    downloadTask.setDownloadStatus(String.valueOf(DownloadStatus.failed.getValue()));
                }
                downloadTask.setTaskId(downloadTaskId);

                // The id is tracked only when its row was inserted, so events for an id without a
                // row are ignored.
                if (downloadTaskDao.insert(downloadTask) != -1) {
                    downloadIds.add(String.valueOf(downloadId));
                    addTaskDownloadId(downloadTaskId, String.valueOf(downloadId));
                }
            }

        }
        return downloadTaskId;
    }

    @Override
    public void resume(Integer downloadTaskId, IDownloadTaskCallable downloadTaskCallable) {
        // null and -1 are both rejected with the parameter-illegal code before any lock is taken.
        if (null == downloadTaskId || -1 == downloadTaskId) {
            Logger.e(TAG, "resume failed.because downloadTaskId is null or downloadTaskId is -1. downloadTaskId = " + downloadTaskId);
            if (null != downloadTaskCallable) {
                downloadTaskCallable.onDownloadFailed(-1, ServiceExceptionCode.methodParameterIllegal.getCodeValue() + "", "downloadTaskId is null.");
            }
            return;
        }
        synchronized (DownloadTaskManagerImpl.class) {
            DownloadTaskDb downloadTask = new DownloadTaskDb();
            downloadTask.setTaskId(downloadTaskId);
            downloadTask.setDownloadStatus(String.valueOf(DownloadStatus.failed.getValue()));
            List<DownloadTaskDb> downloadTaskList = downloadTaskDao.queryByTaskId(downloadTaskId);
            // A task with no stored rows is reported as succeeded at once, and nothing is resumed.
            if (downloadTaskList.isEmpty()) {
                if (null != downloadTaskCallable) {
                    downloadTaskCallable.onDownloadSuccess(downloadTaskId);
                }
            } else {
                // Each row is tracked again and the callback is stored under the row's task id
                // before resumeItem runs. The per-item callback is null, so completion arrives
                // only through downloadCallable.
                for (DownloadTaskDb task : downloadTaskList) {
                    if (downloadTaskId != -1) {
                        synchronized (downloadIds) {
                            downloadIds.add(task.getDownloadId());
                        }
                        addTaskDownloadId(task.getTaskId(), task.getDownloadId());
                    }
                    synchronized (taskCallbacks) {
                        taskCallbacks.put(String.valueOf(task.getTaskId()), downloadTaskCallable);
                    }
                    downloadManager.resumeItem(Integer.valueOf(task.getDownloadId()), null);
                }
            }
        }
    }

    @Override
    public void reDownload(Integer downloadTaskId, IDownloadTaskCallable downloadTaskCallable) {
        if (null == downloadTaskId || -1 == downloadTaskId) {
            Logger.e(TAG, "resume failed.because downloadTaskId is null or downloadTaskId is -1. downloadTaskId = " + downloadTaskId);
            if (null != downloadTaskCallable) {
                downloadTaskCallable.onDownloadFailed(-1, ServiceExceptionCode.methodParameterIllegal.getCodeValue() + "", "downloadTaskId is null.");
            }
            return;
        }
        synchronized (DownloadTaskManagerImpl.class) {
            DownloadTaskDb downloadTaskDb = new DownloadTaskDb();
            downloadTaskDb.setTaskId(downloadTaskId);
            // Unlike resume, an empty row list is reported as a failure here.
            List<DownloadTaskDb> downloadTaskList = downloadTaskDao.queryByTaskId(downloadTaskId);
            if (downloadTaskList.isEmpty()) {
                Logger.e(TAG, "find record by downloadTaskId result list is empty.");
                if (null != downloadTaskCallable) {
                    downloadTaskCallable.onDownloadFailed(downloadTaskId, ServiceExceptionCode.defaultExceptionCode.getCodeValue() + "", "reDownload failed,because downloadTaskList is empty.");
                }
                return;
            }

            // Each stored download id is restarted with reDownloadCallable; the passed
            // downloadTaskCallable is used only for the empty-list failure above.
            for (DownloadTaskDb task : downloadTaskList) {
                if (null != task) {
                    downloadManager.reDownload(Integer.valueOf(task.getDownloadId()), reDownloadCallable);
                }
            }
        }
    }

    @Override
    public void remove(Integer downloadTaskId, IRemoveDownloadTaskCallable removeDownloadTaskCallable) {
        synchronized (DownloadTaskManagerImpl.class) {
            // The check runs inside the class lock; null or -1 ends with onFailed and nothing is
            // deleted.
            if (null == downloadTaskId || -1 == downloadTaskId) {
                Logger.e(TAG, "resume failed.because downloadTaskId is null or downloadTaskId is -1. downloadTaskId = " + downloadTaskId);
                if (null != removeDownloadTaskCallable) {
                    removeDownloadTaskCallable.onFailed(downloadTaskId);
                }
                return;
            }
            DownloadTaskDb downloadTask = new DownloadTaskDb();
            downloadTask.setTaskId(downloadTaskId);
            List<DownloadTaskDb> downloadTaskList = downloadTaskDao.queryByTaskId(downloadTaskId);
            if (!downloadTaskList.isEmpty()) {
                DownloadTaskDb queryDownloadTask = new DownloadTaskDb();
                for (DownloadTaskDb task : downloadTaskList) {
                    if (null != task) {
                        queryDownloadTask.setDownloadId(task.getDownloadId());
                        // queryCount counts rows with this download id across all tasks. The
                        // download is removed only when exactly one row, this task's own, uses it.
                        // So an id shared by tasks 8 and 9 survives removing task 8.
                        if (downloadTaskDao.queryCount(queryDownloadTask) == 1) {
                            downloadManager.removeDownload(Integer.valueOf(task.getDownloadId()), null);
                        }
                    }
                }
            }
            // Rows for the task are deleted even when the query found none. The in-memory pending
            // sets and callbacks are not touched here.
            downloadTaskDao.delete(downloadTask);
        }
    }

    /**
     * Creates the task's set on first use.
     */
    private void addTaskDownloadId(Integer downloadTaskId, String downloadId) {
        synchronized (taskDownloadIds) {
            Set<String> taskDownloadIdList = taskDownloadIds.get(downloadTaskId);
            if (null == taskDownloadIdList) {
                taskDownloadIdList = new HashSet<String>();
                taskDownloadIds.put(downloadTaskId, taskDownloadIdList);
            }
            taskDownloadIdList.add(downloadId);
        }
    }

    /**
     * Scans every task because the same download id can be recorded under more than one task id.
     */
    private void removeDownloadIdFromTasks(String downloadId) {
        synchronized (taskDownloadIds) {
            for (Integer taskId : taskDownloadIds.keySet()) {
                Set<String> downloadIds = taskDownloadIds.get(taskId);
                if (null != downloadIds) {
                    downloadIds.remove(downloadId);
                }
            }
        }
    }

    /**
     * A task with no entry is treated the same as one whose set is empty.
     */
    private boolean hasNoPendingDownloads(Integer downloadTaskId) {
        synchronized (taskDownloadIds) {
            Set<String> list = taskDownloadIds.get(downloadTaskId);
            return (null == list || list.isEmpty());
        }
    }

    /**
     * Queries by example for rows with this task id and the failed status; an empty result means
     * none failed. Ids of 0 or below return false without a query.
     */
    private boolean isTaskAllSucceeded(Integer downloadTaskId) {
        if (null == downloadTaskId || 0 >= downloadTaskId) {
            return false;
        }
        DownloadTaskDb downloadTask = new DownloadTaskDb();
        downloadTask.setTaskId(downloadTaskId);
        downloadTask.setDownloadStatus(String.valueOf(DownloadStatus.failed.getValue()));
        return downloadTaskDao.query(downloadTask, DownloadTaskDb.class).isEmpty();
    }

    /**
     * Only onDownloadSuccess and onDownloadError act; the other events are ignored.
     */
    private IDownloadCallable downloadCallable = new IDownloadCallable() {

        @Override
        public void onDownloadStatusChanged(int downloadId, DownloadStatus newStatus) {

        }

        @Override
        public void onTotalLengthReceived(int downloadId, long totalLength) {

        }

        @Override
        public void onCurrentSizeChanged(int downloadId, double downloadpercent, long speed) {

        }

        @Override
        public void onDownloadSuccess(int downloadId) {
            // The downloadIds lock is held across the database update and all notifications, so
            // success and error events are handled one at a time.
            synchronized (downloadIds) {
                if (downloadIds.contains(String.valueOf(downloadId))) {
                    // The row is marked finished before isTaskAllSucceeded runs, so the download
                    // that just completed does not count as failed.
                    downloadTaskDao.update(String.valueOf(downloadId), String.valueOf(DownloadStatus.finished.getValue()));
                    downloadIds.remove(String.valueOf(downloadId));
                    removeDownloadIdFromTasks(String.valueOf(downloadId));
                    // Take task 8 with ids 3 and 4: success of 3 leaves {4}, so nothing is
                    // reported. Success of 4 empties the set, and the callback gets success unless
                    // a row of task 8 is still failed.
                    List<DownloadTaskDb> downloadTaskList = downloadTaskDao.queryByDownloadId(downloadId);
                    for (DownloadTaskDb task : downloadTaskList) {
                        if (hasNoPendingDownloads(task.getTaskId())) {
                            synchronized (taskCallbacks) {
                                IDownloadTaskCallable downloadTaskCallable = taskCallbacks.get(String.valueOf(task.getTaskId()));
                                if (null != downloadTaskCallable) {
                                    if (isTaskAllSucceeded(task.getTaskId())) {
                                        downloadTaskCallable.onDownloadSuccess(task.getTaskId());
                                    } else {
                                        downloadTaskCallable.onDownloadFailed(task.getTaskId(), null, null);
                                    }
                                }
                                // Removed even when no callback was stored, so a later event for
                                // the task finds nothing to notify.
                                taskCallbacks.remove(String.valueOf(task.getTaskId()));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadError(int downloadId, int code, String msg) {
            // An already-downloading error means the item is still running, so it neither fails
            // the item nor ends the task.
            if (ServiceExceptionCode.fileIsDownloadingCode.getCodeValue() == code) {
                return;
            }
            synchronized (downloadIds) {
                if (downloadIds.contains(String.valueOf(downloadId))) {
                    if (code == ServiceExceptionCode.fileIsDownloadingCode.getCodeValue()) {
                        Logger.i(TAG, "downloadId is already downloading.", true);
                        return;
                    }
                    // Unlike success, the id stays in downloadIds, so a later success for it is
                    // still processed and sets the row to finished.
                    downloadTaskDao.update(String.valueOf(downloadId), String.valueOf(DownloadStatus.failed.getValue()));
                    removeDownloadIdFromTasks(String.valueOf(downloadId));
                    List<DownloadTaskDb> downloadTaskList = downloadTaskDao.queryByDownloadId(downloadId);
                    for (DownloadTaskDb task : downloadTaskList) {
                        if (hasNoPendingDownloads(task.getTaskId())) {
                            synchronized (taskCallbacks) {
                                IDownloadTaskCallable downloadTaskCallable = taskCallbacks.get(String.valueOf(task.getTaskId()));
                                if (null != downloadTaskCallable) {
                                    downloadTaskCallable.onDownloadFailed(task.getTaskId(), code + "", msg);
                                }
                                taskCallbacks.remove(String.valueOf(task.getTaskId()));
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadInfoAdd(int downloadId) {

        }

        @Override
        public void onDownloadInfoRemove(int downloadId) {

        }
    };

    /**
     * Rows from queryByDownloadErrorList are tracked again, but no callbacks are restored. Such
     * tasks end silently unless resume registers a callback.
     */
    private void restoreErrorTasks() {
        List<DownloadTaskDb> downloadTaskList = downloadTaskDao.queryByDownloadErrorList();
        for (DownloadTaskDb task : downloadTaskList) {
            synchronized (downloadIds) {
                downloadIds.add(task.getDownloadId());
            }
            addTaskDownloadId(task.getTaskId(), task.getDownloadId());
        }
    }

    IReDownloadCallable reDownloadCallable = new IReDownloadCallable() {

        @Override
        public void onSuccess(int downloadId) {
            // Stores the failed status for the restarted id; the row becomes finished only when
            // onDownloadSuccess later sees the id in downloadIds.
            downloadTaskDao.update("" + downloadId, "" + DownloadStatus.failed.getValue());
        }

        @Override
        public void onFailed(int downloadId) {
            Logger.e(TAG, "redownload failed,downloadId = " + downloadId);
        }
    };
}
