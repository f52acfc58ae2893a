package com.zalbera.service.pool.interfaces;

import com.zalbera.service.pool.core.ServiceTask;

/**
 * 线程池管理接口
 */
public interface IThreadPoolManager {

	<T> void execute(ServiceTask<T> task);

	<T> boolean removeTask(ServiceTask<T> task);
}
