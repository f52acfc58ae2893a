/*
 * A single onStop callback with no arguments or result.
 */
package cn.com.obretec.xiaobilin.modules.teaching.listener;

// 停止屏幕共享的时候的监听
public interface IScreenSyncStopListener {

    void onStop();
}
