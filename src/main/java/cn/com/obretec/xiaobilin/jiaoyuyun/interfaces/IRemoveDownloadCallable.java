/*
 * Callback for removing a download item, told of success or failure by item id.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.interfaces;

/**
 * 下载管理器-删除项目下载
 */
public interface IRemoveDownloadCallable {
	void  onSuccess(int itemId);
	void  onFailed(int itemId);
}
