/*
 * Holds at most one download task and forwards pause and cancel to it. startDownload records the
 * url, name and path and starts a DownloadTask only when none is held. Cancelling with no task
 * deletes the file at savePath plus fileName, but only if a url was recorded earlier.
 */
package cn.com.obretec.xiaobilin.modules.web;

import java.io.File;

public class DownloadService {

    private DownloadTask downloadTask;
    private String url;
    private String fileName;
    private String savePath;

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    //开始下载方法
    public void startDownload(String url, String fileName, String savePath, WebDownloadListener downloadListener) {
        // A second start while a task is held is ignored, even with different arguments; calling
        // setDownloadTask(null) allows a new one.
        if (downloadTask == null) {
            this.url = url;
            this.fileName = fileName;
            this.savePath = savePath;
            downloadTask = new DownloadTask(downloadListener);
            downloadTask.execute(this.url, this.fileName, this.savePath);
        }
    }

    public void pauseDownload() {
        if (downloadTask != null) {
            downloadTask.pauseDownload();
        }
    }

    public void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancelDownload();
        } else {
            if (url != null) {
                //取消下载，删除文件
                // The path is plain concatenation, so savePath must end with a separator:
                // "/sdcard/dl/" plus "a.apk" gives "/sdcard/dl/a.apk", while "/sdcard/dl" would
                // give "/sdcard/dla.apk".
                String filePath = savePath + fileName;
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
