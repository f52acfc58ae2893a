package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

/**
 * Result callback for one task download; here the error code is a String.
 */
public interface IDownloadTaskCallable {

    /**
     * 方法功能：下载成功
     * 参数列表：
     * @param id
     */
    void onDownloadSuccess(int id);

    /**
     * 方法功能：下载失败
     * 参数列表：
     * @param id
     * @param errorCode
     * @param message
     */
    void onDownloadFailed(int id, String errorCode, String message);
}
