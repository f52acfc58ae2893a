package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadTaskInfo;

/**下载任务管理接口
 *
 */
public interface IDownloadTaskManager {
	/** 下载
	 * @param downloadTaskInfo
	 * @param downloadCallable
	 */
	Integer download(DownloadTaskInfo downloadTaskInfo, IDownloadTaskCallable downloadCallable);

	/** 重试
	 * @param taskId
	 * @param downloadCallable
	 */
	void reDownload(Integer taskId, IDownloadTaskCallable downloadCallable);

	/** 暂停/恢复
	 * @param taskId
	 * @param downloadCallable
	 */
	void resume(Integer taskId, IDownloadTaskCallable downloadCallable);

	/** 删除
	 * @param taskId
	 * @param downloadCallable
	 */
	void remove(Integer taskId, IRemoveDownloadTaskCallable downloadCallable);

}
