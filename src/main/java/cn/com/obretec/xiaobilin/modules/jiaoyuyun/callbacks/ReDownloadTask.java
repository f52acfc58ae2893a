/*
 * Performs reDownload on a worker thread: it reads the record by id, then either pauses a running
 * download as a manual stop and leaves the restart to ReDownloadPauseCallback, or calls
 * reDownloadFile directly. It reads the manager's package-visible DAO and LOG_TAG, so it must stay
 * in this package.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IReDownloadCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadStopMode;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;

/**
 * 重新下载的异步执行类.
 */
class ReDownloadTask implements IRunnableExecuteWork {
    final DownloadManagerImpl manager;
    final int downloadId;
    final IReDownloadCallable callback;

    ReDownloadTask(DownloadManagerImpl manager, int downloadId, IReDownloadCallable callback) {
        super();
        this.manager = manager;
        this.downloadId = downloadId;
        this.callback = callback;
    }

    public void run() {
        // 查询实体
        final DownloadInfo downloadInfo = manager.downloadInfoDao.findRecordById(downloadId);
        // An unknown id is only logged; the callback is never invoked in this case.
        if (downloadInfo == null) {
            LogUtils.i(DownloadManagerImpl.LOG_TAG, "reDownload failed,not find record from download table,downloadId="
                    + downloadId, Boolean.TRUE);
        } else {
            // 判断是否在下载
            boolean isDownloading = manager.isDownloading(downloadId);
            // The manual mode keeps the old download from being stored as an automatic stop while
            // it is being replaced.
            if (isDownloading) {
                // 停止下载
                manager.pause(downloadId, new ReDownloadPauseCallback(this, downloadInfo),
                        DownloadStopMode.hand);
            } else {
                // 不在下载,删除旧的文件,重新下载
                manager.reDownloadFile(downloadInfo, callback);
            }
        }
    }

}
