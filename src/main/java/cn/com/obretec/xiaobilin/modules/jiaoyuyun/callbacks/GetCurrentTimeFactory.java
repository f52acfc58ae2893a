/*
 * Returns the current-time manager as its interface, fetched through SingletonFactory.getInstance
 * for GetCurrentTimeManagerImpl.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

/**
 * 获取当前时间工厂
 */
public class GetCurrentTimeFactory {
	public static IGetCurrentTimeManager getCurrentTimeManager(){
		return SingletonFactory.getInstance(GetCurrentTimeManagerImpl.class);
	}
}
