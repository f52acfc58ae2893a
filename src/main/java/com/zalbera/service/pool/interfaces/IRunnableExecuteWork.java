/*
 * A unit of work that returns nothing and declares no checked exception.
 */
package com.zalbera.service.pool.interfaces;

/**
 * 无返回值的工作
 */
public interface IRunnableExecuteWork {

	void run();
}
