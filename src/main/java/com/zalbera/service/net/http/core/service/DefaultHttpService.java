/*
 * Concrete HTTP service whose response filtering defers to the callback's length check, passing on
 * the content length and returning false when no callback is set.
 */
package com.zalbera.service.net.http.core.service;

import org.apache.http.HttpEntity;

public class DefaultHttpService extends AbstractHttpService{
	
	@Override
	public boolean filterResponseData(HttpEntity httpEntity, Long contentLength) {
		if(null != getHttpCallable()){
			return getHttpCallable().filterResponseData(contentLength);
		}
	    return false;
	}
	
	
}
