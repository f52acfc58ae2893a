package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IReDownloadCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.IRemoveDownloadCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces.ITaskCancelCallable;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadMatchInfo;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.DownloadStopMode;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.Priority;
import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.TaskItemInfo;

import com.zalbera.service.download.interfaces.IDownloadFileFilter;

import java.util.List;

/**
 * Download queue manager; tasks are named by the int id that download returns, and query methods
 * look records up by id, url or path.
 */
public interface IDownloadManager {

	/**
	 * 通过传入url,到服务器上取得最终的下载文件的路径
	 *
	 * @param url
	 */
	String getAbsURL(String url);

	/**
	 * 通过TaskItemInfo 对象，构造下载任务，并开始下载
	 *
	 * @param item
	 *            下载任务参数
	 * @param dir
	 *            下载文件路径
	 * @return 返回下载id
	 */
	int download(TaskItemInfo item, String dir);

	/**
	 * 通过传入参数，构造下载任务，并开始下载
	 *
	 * @param url
	 *            下载文件地址
	 * @param path
	 *            文件被下载后所存放路径
	 * @param name
	 *            文件存放在本地时的名称
	 * @param md5
	 *            md5值
	 * @param priority
	 *            下载优先级
	 * @param notificationContent
	 *            通知栏显示内容
	 * @return 返回下载id
	 */
	int download(String url, String path, String name, String md5, Priority priority,
			String notificationContent);

	/**
	 * 通过下载链接对象结果
	 *
	 * @param taskid
	 */
	DownloadMatchInfo findDownloadMatchInfo(int taskid);

	/**
	 * 通过URL查找下载链接对象结果
	 *
	 * @param url
	 */
	DownloadMatchInfo findDownloadMatchInfo(String url);

	/**
	 * 查找路径和URL,在下载表中匹配的信息
	 *
	 * @param url
	 *            网络地址
	 * @param path
	 */
	DownloadInfo findDownloadInfo(String url, String path);

	/**
	 * 通过taskId查找下载信息
	 *
	 * @param taskId
	 */
	DownloadInfo findDownloadInfo(int taskId);

	/**
	 * 通过当前URL查找下载表,得到下载信息（返回的List）
	 *
	 * @param url
	 *            网络地址
	 */
	List<DownloadInfo> findDownloadInfo(String url);

	/**
	 * 通过path查找下载信息
	 *
	 * @param path
	 */
	DownloadInfo findDownloadInfoByLocalFilePath(String path);

	/**
	 * 取所有错误的downloadinfo
	 */
	List<DownloadInfo> findAllFailedDownloadInfo();

	/**
	 * 判断当前URL是否在下载队列中
	 *
	 * @param url
	 *            网络地址
	 */
	boolean isDownloading(String url);

	/**
	 * 判断当前任务是否在下载队列中
	 *
	 * @param taskId
	 */
	boolean isDownloading(int taskId);

	/**
	 * 增加下载文件文件过滤器，可以通过此接口设置不同网站的重定向url逻辑
	 *
	 * @param downloadFileFilter
	 */
	void addDownloadFileFilter(IDownloadFileFilter downloadFileFilter);

	/**
	 * 删除下载文件过滤器，可以通过此接口移除不同的重定向url逻辑
	 *
	 * @param downloadFileFilter
	 */
	void removeDownloadFileFilter(IDownloadFileFilter downloadFileFilter);

	/**
	 * 增加下载回调函数
	 *
	 * @param downloadCallable
	 */
	void addDownloadCallable(IDownloadCallable downloadCallable);

	/**
	 * 删除下载回调函数
	 *
	 * @param downloadCallable
	 */
	void removeDownloadCallable(IDownloadCallable downloadCallable);

	/**
	 * 重新开始下载
	 *
	 * @param taskId
	 */
	void resumeItem(int taskId, Priority priority);

	/**
	 * 重新下载
	 *
	 * @param taskId
	 */
	void reDownload(int taskId, IReDownloadCallable callable);

	/**
	 * 取消下载任务
	 *
	 * @param taskId
	 * @param stopMode
	 */
	void cancel(int taskId, ITaskCancelCallable callable, DownloadStopMode stopMode);

	/**
	 * 删除下载任务
	 *
	 * @param taskId
	 */
	void removeDownload(int taskId, IRemoveDownloadCallable callable);

	/**
	 * 重新开启队列当中标记为自动停止的下载项
	 */
	void resumeAutoCancelItem();

}
