/*
 * Builds one GET or POST request with Apache HttpClient, sends it and reports the outcome to an
 * IHttpCallable. A caller sets the URL, body, headers and timeouts, then calls execute. It first
 * lets non-null RequestParamHolder values override the service's own settings, then builds the
 * request object, its headers and its body in that order. The response goes to the inner
 * HttpResponseHandler, which turns status 200 or 206 into header and success callbacks and any
 * other status into onHttpResponseError. Pause and cancel are one-way atomic flags, checked before
 * sending and again when the response arrives, and failures surface as unchecked HttpExceptions
 * carrying a ServiceExceptionCode.
 */
package com.zalbera.service.net.http.core.service;

import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.log.Logger;
import com.zalbera.service.net.http.core.HttpException;
import com.zalbera.service.net.http.core.ThreadSafeHttpClient;
import com.zalbera.service.net.http.core.callable.IHttpCallable;
import com.zalbera.service.net.http.core.entity.HttpLogInfo;
import com.zalbera.service.net.http.core.entity.RequestParamHolder;
import com.zalbera.service.net.http.core.entity.RequestType;
import com.zalbera.service.utils.date.DateUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public abstract class AbstractHttpService implements IHttpService {

	public static final String TAG = AbstractHttpService.class.getSimpleName();
	
	public static final String HTTP_PROTOCOL = "http://";
	/*
	 * 当前请求是否挂起
	 */
	private AtomicBoolean pause = new AtomicBoolean(false);
	
	/*
	 * 当前请求是否取消
	 */
	private AtomicBoolean cancel = new AtomicBoolean(false);
	
	/*
	 * 请求地址
	 */
	private String url;
	/**
	 * http 请求头
	 */
	private Map<String, String> headerFields = Collections.synchronizedMap(new HashMap<String, String>());
	
	/*
	 * HTTP请求回调
	 */
	private IHttpCallable httpCallable;
	/*
	 * 请求参数
	 */
	private RequestParamHolder requestParamSetHolder = new RequestParamHolder();
	
	/*
	 * 请求头
	 */
	private Map<String, String> httpHeaderMap = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * http 请求体
	 */
	private byte[] requestData = new byte[0];	
	
	/**
	 * HttpClient
	 */
	private HttpClient httpClient = ThreadSafeHttpClient.getHttpClient();

	
	/**
	 * HttpRequest
	 */
	private HttpRequestBase httpRequest;
	
	/**
	 * Http请求类型
	 */
	private RequestType requestType = RequestType.Post;
	/**
	 * Http连接超时时间
	 */
	private Integer connectionTime;
	
	/*
	 * Http读超时时间
	 */
	private Integer readTime;
	
	
	/**
	 * As an inner class, the handler reads this service's flags, callback and request, so it is
	 * tied to this one instance.
	 */
	private HttpResponseHandler httpResponseHandler = new HttpResponseHandler();
	
	
	public AbstractHttpService(){
		
		
		
	}
	
	
	private void constructHttpRequest(RequestType requestType) {
		// 转义URL中的空格
		 String escapedUrl = this.url != null ? this.url.replaceAll(" ", "%20") : null;
		 
		 // Both catch branches map any construction failure, including the
		 // IllegalArgumentException that URI parsing throws for a malformed address, to the same
		 // URL error code.
		 try{
			 if(RequestType.Post == requestType){
				 httpRequest = new HttpPost(escapedUrl);
			 }else if(RequestType.Get == requestType){
				 httpRequest = new HttpGet(escapedUrl);
			 }else{
				 Logger.i(TAG, "request type unsupported.", true);
			 }
		 }catch (IllegalArgumentException e) {
			throw new HttpException(ServiceExceptionCode.urlExceptionCode.getCodeValue(), e);
		 }catch (Exception e) {
			throw new HttpException(ServiceExceptionCode.urlExceptionCode.getCodeValue(), e);
		}
		 
		// Stored timeouts (from the setters or requestParamSetHolder) are set only when non-null and
		// greater than zero; otherwise the client defaults stay.
		if(null != httpRequest) {
			HttpParams httpParams = httpRequest.getParams();
			if (this.connectionTime != null && this.connectionTime > 0) {
		          //设置连接超时
				HttpConnectionParams.setConnectionTimeout(httpParams, this.connectionTime);
		    }
			if (this.readTime != null && this.readTime > 0) {
		    	HttpConnectionParams.setSoTimeout(httpParams, this.readTime);
		    }
		}
	}
	
	/**
	 * Attaches the body only for POST, and the cast holds because constructHttpRequest has just
	 * created an HttpPost for the same type. The default body is an empty array, so a POST without
	 * setRequestData sends a zero-length entity, while an explicit null sends no entity at all.
	 */
	private void constructHttpRequestBody(RequestType requestType) {
		if (RequestType.Post == requestType) {
			if (null != this.requestData) {
				ByteArrayEntity entity = null;
				entity = new ByteArrayEntity(this.requestData);
				((HttpPost) httpRequest).setEntity(entity);
			}
		}
	}
	
	
	/**
	 * 记录请求日志
	 *
	 */
	private void saveHttpRequestLogInfo(Map<String, String> headerParameterMap) throws UnsupportedEncodingException {
 	   // Logs the URL, the current time as both record and request time, and the body decoded as
 	   // UTF-8; UTF-8 is always supported on Java, so the declared encoding exception is not
 	   // expected here.
 	   HttpLogInfo httpLogInfo = new HttpLogInfo();
 	   httpLogInfo.setInterfaceName(url);
 	   String datetime = DateUtil.getSimpleDateString(DateUtil.getDate());
 	   httpLogInfo.setRecordLogTime(datetime);
 	   httpLogInfo.setRequestTime(datetime);
 	   httpLogInfo.setType("0-发起请求");
 	   httpLogInfo.setRequestData(requestData != null ? new String(requestData, "UTF-8") : null);
 	   
 	   Logger.i(TAG, "tracer http request "+" request data:"+httpLogInfo, true);
    }
	
	
	@Override
	public void abortRequest() {
		// Aborts only a request that was built and is not yet aborted, so repeated calls from
		// handleException and the response handler have no further effect.
		if (null != httpRequest) {
			if (!httpRequest.isAborted()) {
				httpRequest.abort();
			}
		}
	}

	@Override
	public void addHttpHeader(String key, String value) {
		// A null key or value is logged and skipped, so it never reaches headerFields.
		if(null == key || null == value){
			Logger.w(TAG, "http header add field failed, field="+key+";value="+value);
			return;
		}
		// RANGE is matched case-sensitively and its value is taken as a start offset: "1024" is
		// stored as "bytes=1024-", which asks for everything from byte 1024 onward, and the
		// response handler accepts the resulting 206 status.
		if(key.equals("RANGE")){
			StringBuffer valueBuffer = new StringBuffer();
			valueBuffer.append("bytes=");
			valueBuffer.append(value).append('-');
			headerFields.put("RANGE", valueBuffer.toString());
			Logger.i(TAG, "tracer download point:"+value, true);
		}else{
			headerFields.put(key, value);
		}
	}

	@Override
	public boolean cancel() {
		// compareAndSet makes only the first call return true, and nothing in this class clears
		// the flag, so a cancelled service stays cancelled for every later execute.
		return cancel.compareAndSet(false, true);
	}
	
	/**
	 * Copies the common headers from httpHeaderMap into headerFields through addHttpHeader, so a
	 * RANGE entry there gets the same bytes= rewriting, and then adds every collected header to
	 * the request. headerFields is not cleared here, so its entries persist into later executes.
	 */
	public void constructHttpHeader(){
		
		//更新公共请求头
		for(String key : httpHeaderMap.keySet()){
			
			String value = httpHeaderMap.get(key);
			
			addHttpHeader(key, value);
		}
		
		if(null != httpRequest && null != headerFields){
			// Iterating a synchronizedMap requires holding its lock by hand; without it, a
			// concurrent addHttpHeader could cause a ConcurrentModificationException.
			synchronized(headerFields){
				for (String key : headerFields.keySet()) {
					Logger.d(TAG, "key = "+key+" , "+"value = "+headerFields.get(key), false);
					httpRequest.addHeader(key, headerFields.get(key));
				}
			}
		}
	}
	
	
	@Override
	public void execute() {
		
		if(url == null){
			throw new HttpException(ServiceExceptionCode.urlExceptionCode.getCodeValue(), "url is null.");
		}
		// Non-null holder values win over values set directly on the service and are written back
		// into its fields, so the getters report them too. For example, a holder read time of 3000
		// replaces an earlier setReadTimeout(1000).
		if(requestParamSetHolder.getRequestType() != null){
			this.setRequestType(requestParamSetHolder.getRequestType());
		}
		if(requestParamSetHolder.getConnectionTime() != null){
			this.setConnectionTime(requestParamSetHolder.getConnectionTime());
		}
		if(requestParamSetHolder.getReadTime() != null){
			this.setReadTime(requestParamSetHolder.getReadTime());
		}
		// Order matters: the header and body steps work on the object that constructHttpRequest
		// has just created, and the body step casts it to HttpPost.
		constructHttpRequest(requestType);
		constructHttpHeader();
		constructHttpRequestBody(requestType);
		
		// An unsupported request type builds no new request, and a null request or client is
		// reported here with httpObjectNullCode.
		if(null == httpClient || null == httpRequest){
			throw new HttpException(ServiceExceptionCode.httpObjectNullCode.getCodeValue()
					, "httpClient="+httpClient+",httpRequest="+httpRequest);
		}
		
		// The flags are checked after logging but before the client call, so a service paused or
		// cancelled beforehand never sends anything. The catch order follows the type hierarchy:
		// ConnectionPoolTimeoutException extends ConnectTimeoutException, and
		// HttpHostConnectException is a SocketException through ConnectException, so each must
		// stay above its supertype or it would get the broader code. NoHttpResponseException
		// shares the socket error code.
		try {
			saveHttpRequestLogInfo(headerFields);
			if(isCancel()){
				throw new HttpException(ServiceExceptionCode.taskCancelCode.getCodeValue(), "task cancel.");
			}
			if(isPause()){
				throw new HttpException(ServiceExceptionCode.taskPauseCode.getCodeValue(), "task pause.");
			}
			
			// 响应结果由httpResponseHandler处理
			httpClient.execute(httpRequest, httpResponseHandler);
			
		}  catch(ConnectionPoolTimeoutException e){
			throw new HttpException(ServiceExceptionCode.connectionPoolTimeoutCode.getCodeValue(), e.getLocalizedMessage(), e);

		} catch (ConnectTimeoutException e) {
			throw new HttpException(ServiceExceptionCode.connectTimeout.getCodeValue(), e.getLocalizedMessage(), e);
		} catch(SocketTimeoutException e){
			throw new HttpException(ServiceExceptionCode.socketTimeout.getCodeValue(), e.getLocalizedMessage(), e);
		} catch (ClientProtocolException e) {
			throw new HttpException(ServiceExceptionCode.clientProtocolCode.getCodeValue(), e.getLocalizedMessage(), e);
		} catch (HttpHostConnectException e) {
			throw new HttpException(ServiceExceptionCode.httpHttpHostConnectExceptionCode.getCodeValue(), e.getLocalizedMessage(), e);
		} catch (SocketException e){
			throw new HttpException(ServiceExceptionCode.socketExceptionCode.getCodeValue(), e.getLocalizedMessage(), e);
		} catch(NoHttpResponseException e){
			throw new HttpException(ServiceExceptionCode.socketExceptionCode.getCodeValue(), e.getLocalizedMessage(), e);
		} catch (IOException e) {
			throw new HttpException(ServiceExceptionCode.httpIOExceptionCode.getCodeValue(), e.getLocalizedMessage(), e);
		}
	}
	
	
	/**
	 * This getter and getConnectionTimeout read the same field, as do the two read-time getters;
	 * null means no timeout has been set yet.
	 */
	public Integer getConnectionTime() {
		return connectionTime;
	}

	@Override
    public Integer getConnectionTimeout() {
	    return connectionTime;
    }

	public IHttpCallable getHttpCallable() {
	    return httpCallable;
    }

	@Override
	public Map<String, String> getHttpHeaderMap() {
	    return httpHeaderMap;
    }

	public Integer getReadTime() {
		return readTime;
	}

	@Override
    public Integer getReadTimeout() {
	    return readTime;
    }

	public byte[] getRequestData() {
	    return requestData;
    }

	@Override
	public RequestParamHolder getRequestParamSetHolder() {
		return requestParamSetHolder;
	}

	@Override
    public RequestType getRequestType() {
	    return requestType;
    }

	@Override
    public String getUrl() {
	    return url;
    }

	@Override
    public void handleException(HttpException e) {
		// The request is aborted before the callback runs, so its connection is already shut down
		// even if onHttpError throws.
		abortRequest();
		Logger.i(TAG, "handleException start", false);
	    Logger.i(TAG, "tracer http request "+" url:"+url+" httpExcptionCode:"+e.getErrorCode(), true);
	    if(null != httpCallable){
	    	httpCallable.onHttpError(e);
	    }
	    Logger.i(TAG, "handleException end.", false);
    }
	
	
	@Override
	public void handleResponseCode(int responseCode) {
		Logger.i(TAG, "tracer http request "+" url:"+url+" responseCode:"+responseCode, true);
	}
	
	@Override
    public boolean isCancel() {
	    return cancel.get();
    }

	@Override
    public boolean isPause() {
	    return pause.get();
    }

	@Override
    public boolean pause() {
	    // As with cancel, only the first call returns true and this class never clears the flag,
	    // so a paused service fails every later execute with taskPauseCode.
	    return pause.compareAndSet(false, true);
    }

	
	public void setConnectionTime(Integer connectionTime) {
		this.connectionTime = connectionTime;
	}

	/**
	 * The int setters box into the same fields that the Integer setters use; passing 0 stores 0,
	 * which constructHttpRequest then ignores.
	 */
	@Override
    public void setConnectionTimeout(int connectionTimeout) {
	    this.connectionTime = connectionTimeout;
    }
	
	@Override
    public void setHttpCallable(IHttpCallable callable) {
	    this.httpCallable = callable;
    }

	public void setReadTime(Integer readTime) {
		this.readTime = readTime;
	}

	@Override
    public void setReadTimeout(int readTimeout) {
	   this.readTime = readTimeout;
    }

	@Override
    public void setRequestData(byte[] data) {
	    this.requestData = data;
    }

	@Override
    public void setRequestType(RequestType requestType) {
	    this.requestType = requestType;
    }

	@Override
    public void setUrl(String url) {
	    this.url = url;
    }

	
	/**
	 * 自定义 http handler
	 *
	 */
    private class HttpResponseHandler extends BasicResponseHandler {
    	
        /**
         * Returns null on every path because results go through the callback rather than the
         * client's return value. An HttpException thrown here propagates out of httpClient.execute
         * to the caller of execute.
         */
        @Override
        public String handleResponse(HttpResponse response){
        	try {
        		
        		// Checked again here, so a pause or cancel that arrives while the request is in
        		// flight discards the response instead of delivering it.
        		if(isCancel()){
    				throw new HttpException(ServiceExceptionCode.taskCancelCode.getCodeValue(), "task cancel.");
    			}
        		if(isPause()){
    				throw new HttpException(ServiceExceptionCode.taskPauseCode.getCodeValue(), "task pause.");
    			}
            	int responseCode = response.getStatusLine().getStatusCode();
            	handleResponseCode(responseCode);
                // Only 200 and 206, the answer to a RANGE request, count as success; for example,
                // a 204 or 304 goes to onHttpResponseError.
                if (responseCode == 200 ||  (responseCode == 206)) {
                	final HttpEntity entity = response.getEntity();
                	//header resposne
                	Map<String, String> headerFiledMap =  new HashMap<String, String>();
                	//获取响应头的字段
                	Header[] headers = response.getAllHeaders();
                	// The headers are flattened into a plain map, so a repeated name keeps only
                	// its last value: two Set-Cookie headers leave just the second.
                	for (int i = 0 ; i < headers.length ; i++){
                		headerFiledMap.put(headers[i].getName(), headers[i].getValue());
                		Logger.d(TAG, headers[i].toString(), false);
                	}
                	//将响应头的值传给callback
                	 if(null != httpCallable){
                    	httpCallable.onResponseHeader(headerFiledMap);
                    }
                    
                	// onResponseHeader has already run by the time a missing entity is reported,
                	// so a callback can receive the headers and then an error for the same
                	// response.
                	if(null != entity){
                		if(null != httpCallable){
                			httpCallable.onSuccess(entity, responseCode);
                		}
                	}else{
                		throw new HttpException(ServiceExceptionCode.httpObjectNullCode.getCodeValue(), "httpEntity is null");
                	}
                }else{
                	// Any other status reports only the code to the callback. The connection is
                	// not aborted here: HttpClient consumes the body after this handler, and on an
                	// aborted connection that fails and the request was reported a second time.
                	if(null != httpCallable){
                		httpCallable.onHttpResponseError(responseCode);
                    }
                }
                return null;
            } catch (HttpException e) {
            	// Aborts the request before the exception leaves the handler, then rethrows it
            	// unchanged so its error code is kept.
            	abortRequest();
            	throw e;
            }
        }
    }
    
    
    
	
}
