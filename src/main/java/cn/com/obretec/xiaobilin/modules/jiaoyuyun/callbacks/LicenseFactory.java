/*
 * Gives out the license manager and assess manager implementations through SingletonFactory, each
 * returned as its interface type.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

public class LicenseFactory {
	public static ILicenseManager getLicenseManager(){
		return SingletonFactory.getInstance(LicenseManagerImpl.class);
	}
	
	public static IAssessManager getAssessManager(){
		return SingletonFactory.getInstance(AssessManagerImpl.class);
	}
}
