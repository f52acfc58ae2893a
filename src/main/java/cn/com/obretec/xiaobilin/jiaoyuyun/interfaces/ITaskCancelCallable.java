/*
 * Callback for cancelling a download task, with three notices, each carrying the item id.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.interfaces;

/**
 * 下载任务-取消
 */
public interface ITaskCancelCallable {
	void  onCanceled(int itemId);
	void  onCancelSuccess(int itemId);
	void  onCancelFailed(int itemId);
}
