/*
 * Groups several item downloads under one numeric task id, hands each item to the download
 * manager, and stores every task-to-download pairing as a database row so a task can later be
 * resumed, re-downloaded or removed. In memory it keeps the set of download ids it watches and,
 * per task, the download ids not yet reported back. downloadCallable, registered with the download
 * manager in the constructor, shrinks these sets as items succeed or fail, and calls the task's
 * callback once that task has nothing outstanding. The public task operations run inside blocks
 * locked on the class object, and each shared collection is also locked on itself during compound
 * updates.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.annotation.SuppressLint;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IReDownloadCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadTaskInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.TaskItemInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.utils.propertieConfigInfo;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.db.DaoManagerFactory;
import com.zalbera.service.download.entity.DownloadStatus;
import com.zalbera.service.exception.ServiceExceptionCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadTaskManagerImpl implements IDownloadTaskManager {
    private static final String TAG = DownloadTaskManagerImpl.class.getSimpleName();
    private static DownloadTaskManagerImpl instance = null;
    /**
     * Download ids, as strings, whose success or error reports downloadCallable acts on; reports
     * for any other id are ignored.
     */
    private Set<String> activeDownloadIds = Collections.synchronizedSet(new HashSet<>());
    @SuppressLint("UseSparseArrays")
    private Map<Integer,Set<String>> taskDownloadIds = Collections.synchronizedMap(new HashMap<>());
    /**
     * Callback per task, keyed by the task id's string form; downloadCallable removes the entry
     * right after the task's final report, so a later report for that task finds no callback.
     */
    private Map<String,IDownloadTaskCallable> taskCallables = Collections.synchronizedMap(new HashMap<>());
    /**
     * Initialized with the other fields, before the constructor body runs, so the constructor can
     * register downloadCallable with it.
     */
    private IDownloadManager downloadManager = DownloadManagerFactory.getDownloadManager();
    private DownloadTaskInfoDao downloadTaskDao;

    public DownloadTaskManagerImpl() {
        String dbName = propertieConfigInfo.serviceDatabasePath.getDefaultValue();
        // The DAO has to exist before loadUnfinishedDownloads, which reads from it.
        downloadTaskDao = DaoManagerFactory.getDaoManger(dbName).getDataHelper(DownloadTaskInfoDao.class, DownloadTaskDb.class);
        // In-memory state is rebuilt before the listener is registered, so reports that arrive
        // right after registration can already be matched to their tasks.
        loadUnfinishedDownloads();
        downloadManager.addDownloadCallable(downloadCallable);
    }

    /**
     * Being static synchronized, this holds the same Class lock as the synchronized blocks in the
     * task operations, so first construction and those operations never overlap.
     */
    public static synchronized IDownloadTaskManager getInstance(){
        if (instance == null) {
            instance = new DownloadTaskManagerImpl();
        }
        return instance;

    }

    /**
     * Returns the new task id, or -1 when the task has no items or the DAO reports -1 as the
     * maximum task id; both cases also go to callable.onDownloadFailed. The new id is the stored
     * maximum plus one, for example a maximum of 7 gives task 8, and the class lock keeps two
     * concurrent calls from choosing the same id.
     */
    @Override
    public Integer download(DownloadTaskInfo downloadTaskInfo, IDownloadTaskCallable callable) {
        // Stays -1 until a new id is chosen, so the early failure path reports and returns -1.
        Integer downloadTaskId = -1;
        if (downloadTaskInfo == null || downloadTaskInfo.getTaskItemInfoList() == null ||
                downloadTaskInfo.getTaskItemInfoList().isEmpty()) {
            LogUtils.e(TAG,"downloadTaskInfo illegal. downloadTaskInfo = " + downloadTaskInfo);
            if (callable != null) {
                callable.onDownloadFailed(downloadTaskId,""+ServiceExceptionCode.methodParameterIsNull.getCodeValue(),
                        "download method parameter illegal.");
            }
            return downloadTaskId;
        }
        synchronized (DownloadTaskManagerImpl.class){
            Integer maxDownloadTaskId = downloadTaskDao.getMaxTaskId();
            // -1 from getMaxTaskId is taken as a database error, so the callback receives -1 as
            // the task id here too.
            if (maxDownloadTaskId == -1) {
                if (callable != null) {
                    callable.onDownloadFailed(maxDownloadTaskId,
                            "" + ServiceExceptionCode.defaultExceptionCode.getCodeValue(), "add task to db error.");
                }
                return maxDownloadTaskId;
            }
            downloadTaskId = maxDownloadTaskId + 1;
            // The callback is registered before any item is queued, even when no item starts and
            // even when it is null, so a download that completes early still finds it.
            synchronized (taskCallables) {
                taskCallables.put(String.valueOf(downloadTaskId), callable);
            }
            for (TaskItemInfo taskItemInfo : downloadTaskInfo.getTaskItemInfoList()) {
                // Items the download manager refuses come back as -1 and get no row; the loop
                // moves on to the next item.
                int downloadId = downloadManager.download(taskItemInfo, downloadTaskInfo.getTaskName());
                if (downloadId != -1) {
                    DownloadTaskDb downloadTaskDb = new DownloadTaskDb();
                    DownloadInfo downloadInfo = downloadManager.findDownloadInfo(downloadId);
                    downloadTaskDb.setDownloadId(String.valueOf(downloadId));
                    if(downloadInfo!=null){
                        // The row keeps the download's current status when the manager knows it,
                        // otherwise the failed status.
                        downloadTaskDb.setDownloadStatus(String.valueOf(downloadInfo.getStatus()));
                    }else{
                        downloadTaskDb.setDownloadStatus(String.valueOf(DownloadStatus.failed.getValue()));
                    }
                    downloadTaskDb.setTaskId(downloadTaskId);
                    Long rowId = downloadTaskDao.insert(downloadTaskDb);
                    // Only a stored row makes the id watched and outstanding, so memory matches
                    // the database. For task 8 with accepted ids 31 and 32, taskDownloadIds ends
                    // up as {8: {"31", "32"}}.
                    if (rowId.longValue() != -1) {
                        activeDownloadIds.add(String.valueOf(downloadId));
                        addTaskDownload(downloadTaskId, String.valueOf(downloadId));
                    }
                }
            }
        }
        return downloadTaskId;
    }

    /**
     * Uses callable only for an invalid id or a task with no rows; it is not stored in
     * taskCallables, and nothing here adds ids back to activeDownloadIds or taskDownloadIds.
     */
    @Override
    public void reDownload(Integer downloadTaskId, IDownloadTaskCallable callable) {
        if (downloadTaskId == null || downloadTaskId == -1) {
            LogUtils.e(TAG,"resume failed.because downloadTaskId is null or downloadTaskId is -1. downloadTaskId = " + downloadTaskId);
            if (callable != null) {
                callable.onDownloadFailed(-1,""+ServiceExceptionCode.methodParameterIllegal.getCodeValue(),
                        "downloadTaskId is null.");
            }
            return;
        }
        synchronized (DownloadTaskManagerImpl.class) {
            DownloadTaskDb queryDb = new DownloadTaskDb();
            queryDb.setTaskId(downloadTaskId);
            List<DownloadTaskDb> downloadTaskList = downloadTaskDao.queryByTaskId(downloadTaskId);
            if (!downloadTaskList.isEmpty()) {
                for (DownloadTaskDb downloadTaskDb : downloadTaskList) {
                    if (downloadTaskDb != null) {
                        // Each row's download id goes to the download manager, and the result comes back
                        // through reDownloadCallable rather than the caller's callback. On success
                        // that callback marks the row failed, which makes the download eligible
                        // for the next resume.
                        downloadManager.reDownload(Integer.valueOf(downloadTaskDb.getDownloadId()),reDownloadCallable);
                    }
                }
            } else {
                LogUtils.e(TAG,"find record by downloadTaskId result list is empty.");
                if (callable != null) {
                    callable.onDownloadFailed(downloadTaskId, "" + ServiceExceptionCode.defaultExceptionCode.getCodeValue(),
                            "reDownload failed,because downloadTaskList is empty.");
                }

            }

        }
    }

    @Override
    public void resume(Integer downloadTaskId, IDownloadTaskCallable callable) {
        if(downloadTaskId == null || downloadTaskId == -1) {
            LogUtils.e(TAG,"resume failed.because downloadTaskId is null or downloadTaskId is -1. downloadTaskId = " + downloadTaskId);
            if (callable != null) {
                callable.onDownloadFailed(-1,""+ServiceExceptionCode.methodParameterIllegal.getCodeValue(),
                        "downloadTaskId is null.");
            }
            return;
        }
        synchronized (DownloadTaskManagerImpl.class){
            DownloadTaskDb queryDb = new DownloadTaskDb();
            queryDb.setTaskId(downloadTaskId);
            queryDb.setDownloadStatus(String.valueOf(DownloadStatus.failed.getValue()));
            List<DownloadTaskDb> downloadTaskList = downloadTaskDao.queryByTaskId(downloadTaskId);
            if (downloadTaskList.isEmpty()) {
                if (callable != null) {
                    callable.onDownloadSuccess(downloadTaskId);
                }
            } else {
                for (DownloadTaskDb downloadTaskDb : downloadTaskList) {
                    if (downloadTaskId != -1) {
                        synchronized (activeDownloadIds){
                            activeDownloadIds.add(downloadTaskDb.getDownloadId());
                        }
                        addTaskDownload(downloadTaskDb.getTaskId(),downloadTaskDb.getDownloadId());
                    }
                    synchronized (taskCallables){
                        // The same task id is the key on every pass, so this callable replaces any
                        // callback already registered for the task.
                        taskCallables.put(String.valueOf(downloadTaskDb.getTaskId()),callable);
                    }
                    // resumeItem gets no callback of its own, so per-item results reach this class
                    // only through downloadCallable.
                    downloadManager.resumeItem(Integer.valueOf(downloadTaskDb.getDownloadId()),null);
                }
            }
        }
    }

    /**
     * An invalid id goes to callable.onFailed with that same id, which may be null. For each row,
     * the number of rows holding the same download id is counted, and only when this task is the
     * sole holder (count 1) is the download removed from the manager. A download shared with
     * another task stays; for example, id 31 held by tasks 8 and 9 counts 2, so removing task 8
     * only deletes task 8's rows.
     */
    @Override
    public void remove(Integer downloadTaskId, IRemoveDownloadTaskCallable callable) {
        synchronized (DownloadTaskManagerImpl.class) {
            if (downloadTaskId == null || downloadTaskId == -1) {
                LogUtils.e(TAG,"resume failed.because downloadTaskId is null or downloadTaskId is -1. downloadTaskId = " + downloadTaskId);
                if (callable != null) {
                    callable.onFailed(downloadTaskId);
                }
                return;
            }
            DownloadTaskDb queryDb = new DownloadTaskDb();
            queryDb.setTaskId(downloadTaskId);
            List<DownloadTaskDb> downloadTaskList = downloadTaskDao.queryByTaskId(downloadTaskId);
            if (!downloadTaskList.isEmpty()) {
                // Reused across rows; only its download id is set, so the count covers rows of any
                // task.
                DownloadTaskDb countQueryDb = new DownloadTaskDb();
                for (DownloadTaskDb downloadTaskDb : downloadTaskList) {
                    if (downloadTaskDb != null) {
                        countQueryDb.setDownloadId(downloadTaskDb.getDownloadId());
                        Long count = downloadTaskDao.queryCount(countQueryDb);
                        if (count.longValue() == 1) {
                            downloadManager.removeDownload(Integer.valueOf(downloadTaskDb.getDownloadId()), null);
                        }
                    }
                }

            }
            // Deletes the task's rows whether or not any were found.
            downloadTaskDao.delete(queryDb);
        }
    }

    /**
     * Listener on the download manager. Only error and success reports change anything; the other
     * notifications are ignored.
     */
    private IDownloadCallable downloadCallable = new IDownloadCallable() {
        @Override
        public void onDownloadStatusChanged(int downloadId, DownloadStatus downloadStatus) {

        }

        @Override
        public void onDownloadInfoAdd(int downloadId) {

        }

        @Override
        public void onDownloadInfoRemove(int downloadId) {

        }

        @Override
        public void onDownloadError(int downloadId, int errorCode, String errorString) {
            // A file-is-downloading error means the item is still running, so the row is not
            // marked failed and the task stays outstanding.
            if (ServiceExceptionCode.fileIsDownloadingCode.getCodeValue() == errorCode) {
                return;
            }
            synchronized (activeDownloadIds){
                if (activeDownloadIds.contains(String.valueOf(downloadId))){
                    if (errorCode == ServiceExceptionCode.fileIsDownloadingCode.getCodeValue()) {
                        LogUtils.i(TAG,"downloadId is already downloading.",true);
                        return;
                    }
                    // 将失败的saveId暂存状态
                    downloadTaskDao.update(String.valueOf(downloadId), String.valueOf(DownloadStatus.failed.getValue()));
                    // 判断和该download有关联的task是不是全部下载完成。
                    removeDownloadIdFromTasks(String.valueOf(downloadId));
                    // The rows for this download id name every task that contains it. Each such
                    // task whose outstanding set is now empty gets onDownloadFailed with this
                    // error code and text, and its callback is dropped. Unlike on success, the id
                    // is kept in activeDownloadIds, so a later success report for it is still
                    // acted on.
                    List<DownloadTaskDb> taskDbList = downloadTaskDao.queryByDownloadId(downloadId);
                    for (DownloadTaskDb taskDb : taskDbList) {
                        if (isTaskDownloadsFinished(taskDb.getTaskId())) {
                            synchronized (taskCallables){
                                IDownloadTaskCallable downTaskCallable = taskCallables.get(String.valueOf(taskDb.getTaskId()));
                                if(downTaskCallable != null){
                                    downTaskCallable.onDownloadFailed(taskDb.getTaskId(),
                                            "" + errorCode, errorString);
                                }
                                taskCallables.remove(String.valueOf(taskDb.getTaskId()));
                            }
                        }
                    }
                }
            }
        }

        // False for a null or non-positive id; otherwise true when the DAO query built from this
        // task id and the failed status returns no rows.
        private boolean isTaskSucceeded(Integer taskId) {
            if (taskId == null || taskId <= 0) {
                return false;
            }
            DownloadTaskDb queryDb = new DownloadTaskDb();
            queryDb.setTaskId(taskId);
            queryDb.setDownloadStatus(String.valueOf(DownloadStatus.failed.getValue()));
            List<DownloadTaskDb> downloadTaskList = downloadTaskDao.query(queryDb, DownloadTaskDb.class);
            return downloadTaskList.isEmpty();
        }

        @Override
        public void onCurrentSizeChanged(int downloadId, double percent, long speed) {

        }

        @Override
        public void onTotalLengthReceived(int downloadId, long total) {

        }

        @Override
        public void onDownloadSuccess(int downloadId) {
            // Locks nest in one order here and in onDownloadError: activeDownloadIds, then
            // taskDownloadIds inside the helper calls, then taskCallables.
            synchronized (activeDownloadIds){
                if (activeDownloadIds.contains(String.valueOf(downloadId))) {
                    // 更新状态
                    downloadTaskDao.update(String.valueOf(downloadId), String.valueOf(DownloadStatus.finished.getValue()));
                    // With the id no longer watched, a repeated success report for the same
                    // download is ignored.
                    activeDownloadIds.remove(String.valueOf(downloadId));
                    // 判断和该download有关联的task是不是全部下载完成。
                    removeDownloadIdFromTasks(String.valueOf(downloadId));
                    List<DownloadTaskDb> taskDbList = downloadTaskDao.queryByDownloadId(downloadId);
                    for (DownloadTaskDb taskDb : taskDbList) {
                        if (isTaskDownloadsFinished(taskDb.getTaskId())){
                            synchronized (taskCallables){
                                IDownloadTaskCallable taskCallable = taskCallables.get(String.valueOf(taskDb.getTaskId()));
                                if(taskCallable != null){
                                    // A finished task can still hold failed rows. For task 8 with
                                    // ids 31 and 32: 31 fails, its row is marked failed and the
                                    // set becomes {32}, so no callback yet; 32 then succeeds, the
                                    // set is empty, isTaskSucceeded finds 31's failed row, and the
                                    // callback gets onDownloadFailed(8, null, null).
                                    if(isTaskSucceeded(taskDb.getTaskId())){
                                        taskCallable.onDownloadSuccess(taskDb.getTaskId());
                                    }else{
                                        taskCallable.onDownloadFailed(taskDb.getTaskId(),null,null);
                                    }
                                }
                                taskCallables.remove(String.valueOf(taskDb.getTaskId()));
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Creates the task's set on first use; adding the same id twice leaves one entry.
     */
    private void addTaskDownload(Integer downloadTaskId, String downloadId) {
        synchronized (taskDownloadIds){
            Set<String> taskDownloadIdSet = taskDownloadIds.get(downloadTaskId);
            if (taskDownloadIdSet == null) {
                taskDownloadIdSet = new HashSet<>();
                taskDownloadIds.put(downloadTaskId,taskDownloadIdSet);
            }
            taskDownloadIdSet.add(downloadId);
        }
    }

    private boolean isTaskDownloadsFinished(Integer downloadTaskId) {
        synchronized (taskDownloadIds){
            Set<String> taskDownloadIdSet = taskDownloadIds.get(downloadTaskId);
            // A task with no entry at all counts as finished, the same as one whose downloads have
            // all reported.
            if (taskDownloadIdSet == null || taskDownloadIdSet.isEmpty()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Rebuilds the watched ids and outstanding sets from the rows that queryByDownloadErrorList
     * returns. No callbacks are restored, so those tasks finish without notifying anyone unless
     * resume registers a callback first.
     */
    private void loadUnfinishedDownloads() {
        List<DownloadTaskDb> downloadTaskList = downloadTaskDao.queryByDownloadErrorList();
        for (DownloadTaskDb downloadTaskDb : downloadTaskList) {
            synchronized (activeDownloadIds){
                activeDownloadIds.add(downloadTaskDb.getDownloadId());
            }
            addTaskDownload(downloadTaskDb.getTaskId(),downloadTaskDb.getDownloadId());
        }
    }

    /**
     * Removes the id from every task's set. Sets that become empty stay in the map, which
     * isTaskDownloadsFinished treats the same as a missing one.
     */
    private void removeDownloadIdFromTasks(String downloadId) {
        synchronized (taskDownloadIds){
            Iterator<Integer> taskDownloadIdsItr = taskDownloadIds.keySet().iterator();
            while (taskDownloadIdsItr.hasNext()) {
                Integer taskId = taskDownloadIdsItr.next();
                Set<String> taskDownloadIdSet = taskDownloadIds.get(taskId);
                if (taskDownloadIdSet != null) {
                    taskDownloadIdSet.remove(downloadId);
                }
            }
        }
    }

    IReDownloadCallable reDownloadCallable = new IReDownloadCallable() {
        @Override
        public void onSuccess(int saveId) {
            downloadTaskDao.update("" + saveId, "" + DownloadStatus.failed.getValue());
        }

        @Override
        public void onFailed(int saveId) {
            LogUtils.e(TAG,"redownload failed,"+ "downloadId = " + saveId);
        }
    };
}
