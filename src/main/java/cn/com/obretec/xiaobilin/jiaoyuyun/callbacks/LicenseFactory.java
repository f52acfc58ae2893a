/*
 * Hands out the license and assessment managers, each looked up by implementation class through
 * SingletonFactory.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.base.SingletonFactory;

public class LicenseFactory {

	
	public static ILicenseManager getLicenseManager(){
		return SingletonFactory.getInstance(LicenseManagerImpl.class);
	}
	
	public static IAssessManager getAssessManager(){
		return SingletonFactory.getInstance(AssessManagerImpl.class);
	}
	
 
}
