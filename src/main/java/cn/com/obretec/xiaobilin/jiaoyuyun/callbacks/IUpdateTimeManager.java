package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.content.Context;

/**
 * Keeps the device clock in step with the platform server through a stored interval and a server
 * time fetch.
 */
public interface IUpdateTimeManager {

	/**
	 * 设置与平台的间隔时间.
	 * @param timeInterval
	 */
	void setTimeInterval(String timeInterval);
	
	/**
	 * 获取平台服务器时间.
	 * @param context
	 * @param listener 回调函数
	 */
	public void getPlantFormTime(Context context,IGetSystemTimeListener listener);
	
	/**
	 * 设置当前系统时间.
	 * @param systemTime
	 * 		  系统时间戳
	 */
	public void setSystemTime(String systemTime);
}
