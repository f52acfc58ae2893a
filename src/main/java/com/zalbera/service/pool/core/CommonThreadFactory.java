/*
 * Names each thread after its pool, numbered from 1, and creates every thread as non-daemon at
 * normal priority.
 */
package com.zalbera.service.pool.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 以线程池名字命名线程的工厂，线程不是守护线程
 */
public class CommonThreadFactory implements ThreadFactory {

	/**
	 * Atomic, so threads created concurrently still get distinct numbers.
	 */
	private final AtomicInteger threadNumber = new AtomicInteger(1);
	private final String namePrefix;

	public CommonThreadFactory(String poolName) {
		this.namePrefix = poolName + "-thread-";
	}

	@Override
	public Thread newThread(Runnable r) {
		// Pool "io" yields "io-thread-1", then "io-thread-2".
		Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
		// A new Thread inherits daemon status and priority from the thread that creates it, so
		// both are reset here.
		if (t.isDaemon()) {
			t.setDaemon(false);
		}
		if (t.getPriority() != Thread.NORM_PRIORITY) {
			t.setPriority(Thread.NORM_PRIORITY);
		}
		return t;
	}
}
