/*
 * Decides, for Apache HttpClient, whether a request that failed with an IOException is sent again.
 * The checks run in a fixed order: the attempt cap, then a dropped response, then an SSL handshake
 * failure, then whether the request carries a body. The first check that matches gives the answer.
 */
package com.zalbera.service.net.http.core;

import com.zalbera.service.log.Logger;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * http添加重发器
 *
 */
public class RetryRequestHandler implements HttpRequestRetryHandler {
	private static final String TAG = RetryRequestHandler.class.getSimpleName();
	/**
	 * 最大异常出发重试次数
	 */
	protected int retryMaxCount = 3;

	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		// executionCount counts the attempts made so far. With the cap of 3, a failure on the
		// fourth attempt stops retrying, even when the connection was dropped.
		if (executionCount > retryMaxCount) {
			// Do not retry if over max retry count
			Logger.i(TAG, "Do not retry on retry count exceed retryMaxCount.",
					true);
			return false;
		}

		// This runs before the handshake and body checks, so a missing response is retried even
		// for a request with a body.
		if (exception instanceof NoHttpResponseException) {
			// Retry if the server dropped connection on us
			Logger.i(TAG, " Retry if the server dropped connection on us", true);
			return true;
		}

		if (exception instanceof SSLHandshakeException) {
			// Do not retry on SSL handshake exception
			Logger.i(TAG, " Do not retry on SSL handshake exception", true);
			return false;
		}

		HttpRequest request = (HttpRequest) context
				.getAttribute(ExecutionContext.HTTP_REQUEST);
		// A request without an entity, such as a GET, is treated as safe to repeat. One with a
		// body, such as a POST, is not retried.
		boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
		if (idempotent) {
			// Retry if the request is considered idempotent
			Logger.i(TAG, " Retry if the request is idempotent", true);
			return true;
		}

		Logger.i(TAG, " Do not retry if the request is not idempotent", true);
		return false;
	}
}
