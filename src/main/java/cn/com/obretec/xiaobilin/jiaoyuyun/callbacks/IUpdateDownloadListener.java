package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

/**
 * Follows one update download from start to finish; percent is given as a double.
 */
public interface IUpdateDownloadListener {

	/**
	 * 开始下载
	 */
	void onDownloadStart();

	/**
	 * 下载成功
	 */
	void onDownloadSuccess();

	/**
	 * 下载失败
	 */
	void onDownloadFail();

	/**
	 * 下载进度
	 * 
	 * @param percent
	 *            下载百分比
	 */
	void onDownloadProgress(double percent);

	/**
	 * 取消下载
	 */
	void onDownloadCanceled();

}
