/*
 * Reports the result of cancelling a task by its id: cancel succeeded, already cancelled, or
 * cancel failed.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces;

public interface ITaskCancelCallable {
    public void onCancelSuccess(int taskId);

    public void onCanceled(int taskId);

    public void onCancelFailed(int taskId);
}
