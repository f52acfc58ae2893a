package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

/** 删除下载任务回调
 *
 */
public interface IRemoveDownloadTaskCallable {
	/** 移除成功回调
	 * @param taskId
	 */
	void onSuccess(int taskId);

	/** 移除失败
	 * @param taskId
	 */
	void onFailed(int taskId);
}
