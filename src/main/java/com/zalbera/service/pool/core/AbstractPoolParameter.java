/*
 * Base for thread pool settings. Subclasses supply the core, maximum and queue sizes; keep-alive
 * and core-thread timeout are fixed here.
 */
package com.zalbera.service.pool.core;

import com.zalbera.service.pool.interfaces.IPoolParameter;

/**
 * 线程池参数基类：空闲线程存活 60 秒，核心线程不超时
 */
public abstract class AbstractPoolParameter implements IPoolParameter {

	protected AbstractPoolParameter() {
	}

	@Override
	public long getKeepAliveTime() {
		// 60 * 1000L = 60000; the L suffix makes the product a long.
		return 60 * 1000L;
	}

	@Override
	public boolean isAllowCoreThreadTimeOut() {
		return false;
	}

	@Override
	public String toString() {
		// Uses the subclass name and its size getters, for example
		// "SomePool[core=2,max=4,queue=16]".
		return getClass().getSimpleName() + "[core=" + getCorePoolSize() + ",max=" + getMaximumPoolSize()
				+ ",queue=" + getPoolQueueSize() + "]";
	}
}
