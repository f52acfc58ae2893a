/*
 * Callback for pausing a download task, with three notices, each carrying the item id.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.interfaces;

/**
 * 下载任务-暂停下载接口
 */
public interface ITaskPauseCallable {
	void  onPause(int itemId);
	void  onPauseSuccess(int itemId);
	void  onPauseFailed(int itemId);
}
