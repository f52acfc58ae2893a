/*
 * Returns the ApplicationProcessImpl held by SingletonFactory, typed as its IApplicationProcess
 * interface.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

public class ApplicationProcessFactory {

	public static IApplicationProcess getIApplicationProcess() {
		return SingletonFactory.getInstance(ApplicationProcessImpl.class);
	}

}
