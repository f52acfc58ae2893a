package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;

/** 获取服务器时间管理接口
 *
 */
public interface IGetCurrentTimeManager {
    /** 获取服务器时间
     * @param context
     * @param getCurrentTimeListener
     */
    void getCurrentTime(Context context, IGetCurrentTimeListener getCurrentTimeListener);
    /**空间入口
     * @param context
     * @param url
     * @param gotoWebviewListener
     */
    void entrySpace(Context context, String url, IGotoWebviewListener gotoWebviewListener);
}
