/*
 * Bundles one call for AsyncTaskManager: the request body, the class to parse the response into,
 * whether to check connectivity first, the listener whose doInBackground does the work, and the
 * HttpContext passed to it. AsyncTaskManager.request builds it with the full constructor and posts
 * it on the default EventBus, where onEventAsync reads it only through the getters.
 */
package com.zalbera.imsdk.imlib.server.network.async;

import com.zalbera.imsdk.imlib.server.entity.base.RequestBase;
import com.zalbera.imsdk.imlib.server.entity.base.ResponseBase;
import com.zalbera.imsdk.imlib.server.services.impl.HttpContext;

public class AsyncRequest<TResp extends ResponseBase> {
    private RequestBase request;

    /**
     * When false, onEventAsync skips the connectivity check and always runs doInBackground.
     */
    private boolean isCheckNetwork;

    private OnDataListener listener;

    private Class<TResp> responseType;
    private HttpContext httpContext;

    public HttpContext getHttpContext() {
        return httpContext;
    }

    public OnDataListener getListener() {
		return listener;
	}

	public RequestBase getRequest() {
		return request;
	}

	public Class<TResp> getResponseType() {
		return responseType;
	}


	public boolean isCheckNetwork() {
		return isCheckNetwork;
	}

	public void setCheckNetwork(boolean isCheckNetwork) {
		this.isCheckNetwork = isCheckNetwork;
	}

	public void setListener(OnDataListener listener) {
		this.listener = listener;
	}

	public void setRequest(RequestBase request) {
		this.request = request;
	}



	public void setResponseType(Class<TResp> responseType) {
		this.responseType = responseType;
	}

	public AsyncRequest(){

	}

	public AsyncRequest(RequestBase request,Class<TResp> responseType,boolean isCheckNetwork,OnDataListener listener, HttpContext httpContext)
	{
		this.request=request;
		this.isCheckNetwork=isCheckNetwork;
		this.listener=listener;
		this.responseType=responseType;
		this.httpContext = httpContext;
	}
}
