/*
 * Reports pause events for a task by its id: paused, pause succeeded, or pause failed.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces;

public interface ITaskPauseCallable {
    public void onPause(int taskId);

    public void onPauseSuccess(int taskId);

    public void onPauseFailed(int taskId);
}
