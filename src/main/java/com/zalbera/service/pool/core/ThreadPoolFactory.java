/*
 * Hands callers the shared pool manager from ThreadPoolManager.getInstance(), typed only as the
 * IThreadPoolManager interface.
 */
package com.zalbera.service.pool.core;

import com.zalbera.service.pool.interfaces.IThreadPoolManager;

/**
 * 线程池管理器工厂
 */
public class ThreadPoolFactory {

	public static IThreadPoolManager getIThreadPoolManager() {
		return ThreadPoolManager.getInstance();
	}
}
