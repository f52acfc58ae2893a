/*
 * Returns the shared ApplicationProcessImpl from SingletonFactory as an IApplicationProcess, so
 * every caller gets the same instance.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

public class ApplicationProcessFactory {

	public static IApplicationProcess getIApplicationProcess() {
		return SingletonFactory.getInstance(ApplicationProcessImpl.class);
	}

}
