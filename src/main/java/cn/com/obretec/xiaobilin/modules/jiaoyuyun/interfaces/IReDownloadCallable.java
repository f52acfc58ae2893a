/*
 * Reports whether restarting a download succeeded or failed, by task id.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces;

public interface IReDownloadCallable {

    public void onSuccess(int TaskId);

    public void onFailed(int TaskId);
}
