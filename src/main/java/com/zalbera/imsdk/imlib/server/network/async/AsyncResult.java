/*
 * Carries the outcome of one AsyncRequest from the background handler back to the main thread.
 * onEventAsync fills it with the same request and listener, the parsed or error response, and a
 * state code, then posts it on the EventBus for onEventMainThread to dispatch.
 */
package com.zalbera.imsdk.imlib.server.network.async;

import com.zalbera.imsdk.imlib.server.entity.base.RequestBase;
import com.zalbera.imsdk.imlib.server.entity.base.ResponseBase;

public class AsyncResult{

    private RequestBase request;

    private boolean isCheckNetwork;

    private OnDataListener listener;

    private ResponseBase result;

    /**
     * Holds one of the OnDataListener codes. It stays 0 until set, and onEventMainThread ignores
     * any other value without calling the listener.
     */
    private int state;

    public OnDataListener getListener() {
		return listener;
	}
    
    public RequestBase getRequest() {
		return request;
	}

    
    public ResponseBase getResult() {
		return result;
	}
    
    public int getState() {
		return state;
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


	public void setResult(ResponseBase result) {
		this.result = result;
	}

	public void setState(int state) {
		this.state = state;
	}

	public AsyncResult()
    {

    }



    public AsyncResult(RequestBase request, boolean isCheckNetwork,OnDataListener listener)
    {
        this.request=request;
        this.isCheckNetwork=isCheckNetwork;
        this.listener=listener;

    }

	

	

}
