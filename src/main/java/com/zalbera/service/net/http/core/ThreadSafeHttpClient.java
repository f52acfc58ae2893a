/*
 * Builds one process-wide DefaultHttpClient on first use, backed by a ThreadSafeClientConnManager
 * pool, and hands the same instance to every caller. Pool sizes are read only when the client is
 * built. The two timeouts are written into its parameters on every call, so changing them later
 * still applies to the next requests.
 */
package com.zalbera.service.net.http.core;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * 全局共享、线程安全的 HttpClient（连接池 + 重试处理器）。
 * CONNECTION_TIMEOUT / SOCKET_TIMEOUT（毫秒）在每次 getHttpClient 时生效。
 */
public class ThreadSafeHttpClient {

	/**
	 * Public mutable settings; the pool sizes must be set before the first getHttpClient call,
	 * because later changes are never read.
	 */
	public static int CONNECTION_TIMEOUT = 15000;
	public static int SOCKET_TIMEOUT = 30000;
	public static int MAX_TOTAL_CONNECTIONS = 30;
	public static int MAX_CONNECTIONS_PER_ROUTE = 10;

	/**
	 * Created once and never replaced; every caller shares it.
	 */
	private static DefaultHttpClient httpClient;

	@SuppressWarnings("deprecation")
	public static synchronized HttpClient getHttpClient() {
		// The method is synchronized, so threads asking at the same moment still get a single
		// client.
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, false);
			ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONNECTIONS);
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(MAX_CONNECTIONS_PER_ROUTE));
			// Also the wait limit for a pooled connection: with 15000, a request waits up to 15 s
			// when all 30 connections are busy.
			ConnManagerParams.setTimeout(params, CONNECTION_TIMEOUT);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// Only http on 80 and https on 443 are registered, so other URL schemes have no socket
			// factory.
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
			httpClient = new DefaultHttpClient(cm, params);
			// RetryRequestHandler decides whether a failed request is sent again.
			httpClient.setHttpRequestRetryHandler(new RetryRequestHandler());
		}
		// Applied on every call, so a new CONNECTION_TIMEOUT or SOCKET_TIMEOUT changes the shared
		// client for all threads at once.
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		return httpClient;
	}
}
