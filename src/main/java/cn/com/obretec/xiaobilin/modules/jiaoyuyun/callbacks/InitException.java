/*
 * Exception subtype that adds no state or behaviour to ServiceException. Each constructor passes
 * its error code, message and cause unchanged to the matching superclass constructor.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import com.zalbera.service.exception.ServiceException;

public class InitException extends ServiceException {

	private static final long serialVersionUID = 1L;
	
	public InitException(){
		super();
	}
	
	public InitException(int code,Throwable t){
		super(code,t);
	}
	
	public InitException(int code,String message,
            Throwable cause){
		super(code,message,cause);
	}

	public InitException(int code,String message){
		super(code,message);
	}
	
	
}
