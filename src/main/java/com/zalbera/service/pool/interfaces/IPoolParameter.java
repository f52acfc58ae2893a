/*
 * Settings for one thread pool: thread counts, idle keep-alive, queue length and whether core
 * threads may time out.
 */
package com.zalbera.service.pool.interfaces;

/**
 * 线程池参数；实例本身是线程池的键，同一实例的任务共用一个线程池
 */
public interface IPoolParameter {

	int getCorePoolSize();

	int getMaximumPoolSize();

	/**
	 * 空闲线程存活时间（毫秒）
	 */
	long getKeepAliveTime();

	/**
	 * 队列长度，0 表示不排队（SynchronousQueue）
	 */
	int getPoolQueueSize();

	boolean isAllowCoreThreadTimeOut();
}
