/*
 * Extends IDownloadCallable with a callback that tells the listener a download was paused,
 * identified by its list position.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.interfaces;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks.IDownloadCallable;

public interface IPauseDownloadCallable extends IDownloadCallable {
    /**
     * 暂停
     */
    public void onDownloadPause(int position);
}
