/*
 * Callback for re-downloading an item, told of success or failure by item id.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.interfaces;

/**
 * 下载管理器-重新下载
 */
public interface IReDownloadCallable {
	void  onSuccess(int itemId);
	void  onFailed(int itemId);
}
