/*
 * A unit of work that yields a value and may throw any checked exception.
 */
package com.zalbera.service.pool.interfaces;

/**
 * 有返回值的工作
 *
 * @param <T> 返回值类型
 */
public interface ICallableExecuteWork<T> {

	T run() throws Exception;
}
