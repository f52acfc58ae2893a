/*
 * Extends IDownloadCallable with onDownloadPause, which receives the id of the item whose download
 * paused.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.interfaces;

import cn.com.obretec.xiaobilin.jiaoyuyun.callbacks.IDownloadCallable;

/**
 * 下载管理器-暂停项目下载
 */
public interface IPauseDownloadCallable extends IDownloadCallable {
	void onDownloadPause(int itemId);
}
