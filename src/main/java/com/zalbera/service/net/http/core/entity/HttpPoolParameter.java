/*
 * Supplies fixed thread-pool sizes for HTTP requests (5 core threads, at most 15 threads and a
 * queue of 5) through an instance obtained from SingletonFactory.
 */
package com.zalbera.service.net.http.core.entity;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.pool.core.AbstractPoolParameter;

/**
 * http请求线程池参数
 */
public class HttpPoolParameter extends AbstractPoolParameter {

	public static HttpPoolParameter getInstance() {
		return SingletonFactory.getInstance(HttpPoolParameter.class);
	}

	@Override
	public int getCorePoolSize() {
		return 5;
	}

	@Override
	public int getMaximumPoolSize() {
		return 15;
	}

	@Override
	public int getPoolQueueSize() {
		return 5;
	}

}
