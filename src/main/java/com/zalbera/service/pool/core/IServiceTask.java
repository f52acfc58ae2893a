/*
 * Handle to a pooled task that can be cancelled, waited on for its result, or asked for its state.
 */
package com.zalbera.service.pool.core;

/**
 * 提交到线程池的任务句柄
 *
 * @param <T> 结果类型
 */
public interface IServiceTask<T> {

	/**
	 * 取消任务（可中断），任务已完成时也返回 true
	 */
	boolean cancel();

	/**
	 * 阻塞等待结果，出错时返回 null
	 */
	T get();

	boolean isCancelled();

	boolean isDone();
}
