/*
 * Declares callbacks for resolution changes, connection closing (local or remote), connect timeout
 * and connected-state changes.
 */
package cn.com.obretec.xiaobilin.modules.teaching.remote.listener;

/**
 * 远程桌面相关的回调
 */
public interface IRemoteListener {

    void onResolutionChange( int width, int height);

    void connectClose(boolean closedLocally);

    void connectOverTime();

    void connectStatusChange(boolean connected);
}
