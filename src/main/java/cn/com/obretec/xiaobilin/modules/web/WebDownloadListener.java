/*
 * Each DownloadTask run ends with exactly one outcome call, and onProgress only receives rising
 * percentages.
 */
package cn.com.obretec.xiaobilin.modules.web;

/**
 * Callbacks a DownloadTask reports to; exactly which thread calls them is set by DownloadTask.
 */
public interface WebDownloadListener {

    void onProgress(int progress);

    void onSuccess();

    void onFailed();

    void onPaused();

    void onCanceled();

}
