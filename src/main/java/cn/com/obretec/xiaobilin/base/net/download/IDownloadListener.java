package cn.com.obretec.xiaobilin.base.net.download;

import com.liulishuo.okdownload.core.cause.EndCause;

/**
 * The service shown never calls onStart.
 */
public interface IDownloadListener {

    /**
     * 开始下载的回调
     */
    void onStart();

    /**
     * 下载进度的回调
     * @param percentDouble
     */
    void onProgress(double percentDouble);

    /**
     * 下载成功
     * @param downloadUrl
     * @param path
     */
    void onSucceed(String downloadUrl,String path);

    /**
     * 下载失败
     * @param cause
     * @param realCause
     */
    void onFailed(EndCause cause, Exception realCause);
}
