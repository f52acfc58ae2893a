/*
 * Contract to fetch the current time and to enter a space by id, each reporting through its
 * listener.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;

public interface IGetCurrentTimeManager {
	public void getCurrentTime(Context context, IGetCurrentTimeListener getCurrentTimeListener);
	public void entrySpace(Context context, String id, IGotoWebviewListener iGotoWebviewListener);
}
