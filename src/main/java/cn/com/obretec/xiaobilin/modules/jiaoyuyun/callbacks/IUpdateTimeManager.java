package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.content.Context;

/**
 * Contract for aligning local time with the platform's time.
 */
public interface IUpdateTimeManager {

	/**
	 * 设置系统时间
	 * 
	 * @param time
	 */
	public void setSystemTime(String time);

	/**
	 * 从平台获取时间
	 * 
	 * @param context
	 * @param listener
	 */
	public void getPlantFormTime(Context context, IGetSystemTimeListener listener);

	/**
	 * 设置获取到的平台的系统时间与当前时间的差值
	 * 
	 * @param time
	 */
	public void setTimeInterval(String time);
}
