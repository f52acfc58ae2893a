/*
 * Initialization-specific subtype of ServiceException; each constructor passes its arguments
 * straight to the matching superclass constructor and adds no state.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import com.zalbera.service.exception.ServiceException;

public class InitException extends ServiceException {

	
	/**
	 * Fixed serialization version, since exceptions are Serializable.
	 */
	private static final long serialVersionUID = 1L;
	
	
	public InitException() 
	{
		super();
	}
	
	 
	public InitException(int errorCode, String detailMessage, Throwable throwable) {
		super(errorCode, detailMessage, throwable);
	}
	
	 
	public InitException(int errorCode, String detailMessage) {
		super(errorCode, detailMessage);
	}
	
	 
	public InitException(int errorCode, Throwable throwable) {
		super(errorCode, throwable);
	}
}
