/*
 * Reports whether removing a download succeeded or failed, by task id.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces;

public interface IRemoveDownloadCallable {

    /**
     * 删除完成
     */
    public void onSuccess(int TaskId);

    /**
     * 删除失败
     */
    public void onFailed(int TaskId);
}
