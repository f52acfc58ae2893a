/*
 * Builds objects by reflection, through either the no-argument constructor or a public constructor
 * matched by parameter types, and rethrows the reflection failures it catches as an unchecked
 * ServiceException with the default code and the original cause.
 */
package com.zalbera.service.base;

import com.zalbera.service.exception.ServiceException;
import com.zalbera.service.exception.ServiceExceptionCode;

/**
 * 
 * ProtoFactory 简单工厂创建类
 */
public class ProtoFactory
{	
	
	/**
	 * createInstance : 创建类，如果反射创建的实例失败，则抛出运行异常
	 * @param cz 实例的Class类
	 * @return T 创建的实例 
	 */
	public static <T> T createInstance(Class<T> cz){
		// Needs an accessible no-argument constructor; an exception thrown inside that constructor
		// is not wrapped and passes straight through.
		try {
			return cz.newInstance();
		} catch (InstantiationException e) {
			throw new ServiceException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(),"create instance failed.",e);
		} catch (IllegalAccessException e) {
			throw new ServiceException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(),"create instance failed.",e);
		}		
	}
	
	
	/**
	 * createInstance : 创建实例
	 * @param cz 实例的Class类
	 * @param argsType 实例构造函数参数类型数组
	 * @param argsVal 参数值数组
	 * @return T 创建的实例对象 
	 */
	public static <T> T createInstance(Class<T> cz,Class<?>[] argsType,Object[] argsVal){
		
		try {
			// getConstructor finds only public constructors whose parameter types match argsType
			// exactly, so a primitive parameter must be given as int.class rather than
			// Integer.class.
			return cz.getConstructor(argsType).newInstance(argsVal);
		} catch (InstantiationException e) {
			throw new ServiceException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(),"create instance failed.",e);
		}catch (Exception e){
			throw new ServiceException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(),"create instance failed.",e);
		}
	}

}
