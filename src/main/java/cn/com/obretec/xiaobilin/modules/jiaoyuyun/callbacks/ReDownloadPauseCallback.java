/*
 * Bridges a redownload and a pause: after ReDownloadTask asks the manager to pause a running
 * download, both a successful pause and a not-running report lead to reDownloadFile, which deletes
 * and restarts the file, while a failed pause sends onFailed to the redownload callback.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.ITaskPauseCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadInfo;

/**
 * re download pause call back.
 */
class ReDownloadPauseCallback implements ITaskPauseCallable {
    final ReDownloadTask task;
    final DownloadInfo info;

    ReDownloadPauseCallback(ReDownloadTask task, DownloadInfo info) {
        super();
        this.task = task;
        this.info = info;
    }

    public void onPause(int downloadId) {
        task.manager.reDownloadFile(info, task.callback);
    }

    public void onPauseFailed(int downloadId) {
        if (task.callback != null) {
            task.callback.onFailed(downloadId);
        }
    }

    public void onPauseSuccess(int downloadId) {
        task.manager.reDownloadFile(info, task.callback);
    }
}
