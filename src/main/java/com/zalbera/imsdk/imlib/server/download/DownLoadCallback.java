/*
 * No-op base callback for download progress, completion and failure; DownloadManager invokes these
 * methods on the main thread.
 */
package com.zalbera.imsdk.imlib.server.download;

/**
 * 下载进度回调。子类按需覆盖；这里的默认实现什么也不做。
 */
public class DownLoadCallback {

    public void onLoading(String url, int currentProgress, int totalProgress) {
    }

    public void onSuccess(String url, String localPath) {
    }

    public void onFailure(String url, String error) {
    }
}
