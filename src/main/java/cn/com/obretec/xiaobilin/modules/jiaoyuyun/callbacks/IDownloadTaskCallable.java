package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/**下载任务监听
 *
 */
public interface IDownloadTaskCallable {
	/** 下载成功
	 * @param taskId
	 */
	void onDownloadSuccess(int taskId);

	/** 下载失败
	 * @param taskId
	 * @param url
	 * @param path
	 */
	void onDownloadFailed(int taskId, String url, String path);

}
