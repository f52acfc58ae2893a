/*
 * Holds the callbacks and state codes for AsyncTaskManager. doInBackground runs on an EventBus
 * background thread and returns the parsed response; afterwards onSuccess or onFailure runs on the
 * main thread with the state code.
 */
package com.zalbera.imsdk.imlib.server.network.async;

import com.zalbera.imsdk.imlib.server.entity.base.RequestBase;
import com.zalbera.imsdk.imlib.server.entity.base.ResponseBase;
import com.zalbera.imsdk.imlib.server.http.HttpException;
import com.zalbera.imsdk.imlib.server.services.impl.HttpContext;

public interface OnDataListener {
	
	/**
	 * Used when the connectivity check finds no network.
	 */
	public static final int HTTP_NULL_CODE = -400; 
	  
	public static final int HTTP_ERROR_CODE = -200;
	  
	public static final int REQUEST_ERROR_CODE = -999;
	  
	public static final int REQUEST_SUCCESS_CODE = 200;
	
	<TReq extends RequestBase, TResp extends ResponseBase> TResp doInBackground(HttpContext context, TReq req, Class<TResp> tResp) throws HttpException;
	
	<TReq extends RequestBase, TResp extends ResponseBase> void onSuccess(TReq req, TResp result);
	
	<TReq extends RequestBase, TResp extends ResponseBase> void onFailure(TReq req, int state, TResp result);
}
