/*
 * Runs requests off the main thread and reports their results back on it through the default
 * EventBus. A request call posts an AsyncRequest, and the single registered instance receives it
 * on an EventBus background thread. There it checks connectivity if asked, calls the listener's
 * doInBackground and posts an AsyncResult carrying a state code. The same instance receives that
 * result on the main thread and calls onSuccess or onFailure. Requests are handled only while the
 * instance is registered, from its creation until cancelRequest.
 */
package com.zalbera.imsdk.imlib.server.network.async;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalbera.imsdk.imlib.log.Logger;
import com.zalbera.imsdk.imlib.server.entity.base.RequestBase;
import com.zalbera.imsdk.imlib.server.entity.base.ResponseBase;
import com.zalbera.imsdk.imlib.server.http.HttpException;
import com.zalbera.imsdk.imlib.server.services.impl.HttpContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AsyncTaskManager {

    /**
     * Held from the first getInstance call and used for every connectivity check.
     */
    private Context mContext;
    private static AsyncTaskManager instance;
    
    private Logger logger = Logger.getLogger(AsyncTaskManager.class);

    /**
     * Double-checked creation; the field is not volatile. The context passed when the instance is
     * created is kept and every later argument is ignored.
     */
    public static AsyncTaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AsyncTaskManager.class) {
                if (instance == null) {
                    instance = new AsyncTaskManager(context);
                }
            }
        }
        return instance;
    }

    private AsyncTaskManager(Context context) {
        mContext = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters from the EventBus and clears the singleton, so the next getInstance builds and
     * registers a fresh instance. Requests posted in between reach no handler of this class.
     */
    public void cancelRequest() {
    	synchronized (AsyncTaskManager.class) {
    		EventBus.getDefault().unregister(this);
    		if (instance == this) {
    			instance = null;
    		}
    	}
    }

    /**
     * Returns true without checking when the flag is false or the context is null. Otherwise it
     * returns false only when there is no active network or that network is neither connected nor
     * connecting.
     */
    public boolean isNetworkConnected(Context context, boolean isCheckNetwork) {

        if (!isCheckNetwork) {
            return true;
        }

        if(context == null)
        {
        	return true;
        }

        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netWorkInfo = connectivity.getActiveNetworkInfo();

        if ((netWorkInfo == null) || (!netWorkInfo.isConnectedOrConnecting())) {
            return false;
        }

        return true;
    }
    
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(AsyncRequest asyncRequest) {

    	AsyncResult asyncResult =new AsyncResult(asyncRequest.getRequest(),asyncRequest.isCheckNetwork(),asyncRequest.getListener()); 
        
        try {
			if (isNetworkConnected(mContext, asyncRequest.isCheckNetwork())) {
			    asyncResult.setResult(asyncRequest.getListener().doInBackground(asyncRequest.getHttpContext(), asyncRequest.getRequest(), asyncRequest.getResponseType()));
			    asyncResult.setState(OnDataListener.REQUEST_SUCCESS_CODE);
			} else {
			    // With no network the result stays null, and onFailure receives HTTP_NULL_CODE.
			    asyncResult.setState(OnDataListener.HTTP_NULL_CODE);
			}
		} catch (Exception e) {
			logger.e(e.getStackTrace().toString());
		    ResponseBase responseBase = new ResponseBase();
		    responseBase.setMessage(e.getMessage());
		    asyncResult.setResult(responseBase);
		    // An HttpException from doInBackground maps to HTTP_ERROR_CODE. Any other exception,
		    // including one thrown by the listener, maps to REQUEST_ERROR_CODE. In both cases the
		    // exception message becomes the response message.
		    if (e instanceof HttpException) {
		        asyncResult.setState(OnDataListener.HTTP_ERROR_CODE);
		    } else {
		        asyncResult.setState(OnDataListener.REQUEST_ERROR_CODE);
		    }

		}finally {
			asyncResult.setRequest(asyncRequest.getRequest());
			// Posting in finally means the main-thread handler runs once per request, whichever
			// branch was taken.
			EventBus.getDefault().post(asyncResult);
	    }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AsyncResult asyncResult) {

        switch (asyncResult.getState()) {

        case OnDataListener.HTTP_NULL_CODE:

        case OnDataListener.HTTP_ERROR_CODE:

        case OnDataListener.REQUEST_ERROR_CODE:

        	asyncResult.getListener().onFailure(asyncResult.getRequest(), asyncResult.getState(), asyncResult.getResult());

            break;

        case OnDataListener.REQUEST_SUCCESS_CODE:

        	asyncResult.getListener().onSuccess(asyncResult.getRequest(), asyncResult.getResult());
            break;

        default:
            break;

        }
    }

	public <TResp extends ResponseBase> void request(RequestBase request, Class<TResp> responseType, OnDataListener listener, HttpContext context) {
		EventBus.getDefault().post(new AsyncRequest<>(request,responseType,false,listener, context));
	}

	public <TResp extends ResponseBase> void request(RequestBase request, Class<TResp> responseType, boolean isCheckNetwork, OnDataListener listener, HttpContext context) {
		EventBus.getDefault().post(new AsyncRequest<>(request,responseType,isCheckNetwork,listener, context));
	}

}
