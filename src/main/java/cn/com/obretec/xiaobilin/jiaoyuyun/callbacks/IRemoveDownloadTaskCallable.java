package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

/**
 * Reports the result of removing a download task, identified by its task id.
 */
public interface IRemoveDownloadTaskCallable {

	/**
	 * 移除下载任务成功
	 * @param taskId 移除下载任务成功的任务Id
	 */
	public void onSuccess(int taskId);
	
	/**
	 * 移除下载任务失败
	 * @param errorCode 错误码
	 */
	public void onFailed(int errorCode);
}
