package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/**进度回调接口
 *
 */
public interface IUpdateDownloadListener {
	/**下载成功
	 */
	void onDownloadSuccess();
	/**进行加载
	 * @param progress
	 */
	void onDownloadProgress(double progress);
	/**下载开始
	 */
	void onDownloadStart();
	/**失败
	 */
	void onDownloadFail();
	/**下载取消
	 */
	void onDownloadCanceled();
}
