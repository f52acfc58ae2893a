package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.download.entity.DownloadStatus;

/**
 * Download events, each keyed by the download id.
 */
public interface IDownloadCallable {

    /**
     * 方法功能：已经从数据库中删除下载信息
     * 参数列表：
     * @param id
     */
    void onDownloadInfoRemove(int id);

    /**
     * 方法功能：增加下载信息
     * 参数列表：
     * @param id
     */
    void onDownloadInfoAdd(int id);

    /**
     * 方法功能：下载状态更改
     * 参数列表：
     * @param id
     * @param status
     */
    void onDownloadStatusChanged(int id, DownloadStatus status);

    /**
     * 方法功能：从远程获取到下载文件的大小
     * 参数列表：
     * @param id
     * @param totalLength 文件的大小
     */
    void onTotalLengthReceived(int id, long totalLength);

    /**
     * 方法功能：当前的下载文件大小回调
     * 参数列表：
     * @param id
     * @param progress
     * @param currentLength 当前的下载文件大小
     */
    void onCurrentSizeChanged(int id, double progress, long currentLength);

    /**
     * 方法功能：下载成功
     * 参数列表：
     * @param id
     */
    void onDownloadSuccess(int id);

    /**
     * 方法功能：下载错误
     * 参数列表：
     * @param id
     * @param errorCode 错误代码
     * @param errorMsg 错误描述
     */
    void onDownloadError(int id, int errorCode, String errorMsg);
}
