package cn.com.obretec.xiaobilin.activitys.faxianActivitys;

/**
 * Callbacks a DownloadTask reports to; exactly which thread calls them is set by DownloadTask.
 */
public interface DownloadListener {

    void onProgress(int progress);

    void onSuccess();

    void onFailed();

    void onPaused();

    void onCanceled();

}
