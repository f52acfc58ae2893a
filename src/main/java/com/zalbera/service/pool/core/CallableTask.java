/*
 * Base for pool tasks that return a value. Subclasses supply call, while the constructors choose
 * which pool parameter and task name the task carries before ServiceTask wraps it. Passing no
 * parameter, or null, keeps the default parameter set in Task.
 */
package com.zalbera.service.pool.core;

import com.zalbera.service.pool.interfaces.IPoolParameter;

import java.util.concurrent.Callable;

/**
 * 
 * 
 * @param <T> 泛型
 */
public abstract class CallableTask<T> extends Task implements Callable<T> {

    /**
     * 使用默认的线程池参数构造
     */
    public CallableTask() {
        super();
    }

    /**
     * 通过指定IPoolParameter参数构造
     * 
     * @param poolParameter
     */
    public CallableTask(IPoolParameter poolParameter) {
        this();
        setPoolParameter(poolParameter);
    }

    /**
     * 通过指定线程池参数和任务名字来构造
     * 
     * @param poolParameter
     * @param threadPoolName
     */
    public CallableTask(IPoolParameter poolParameter, String threadPoolName) {
        this(poolParameter);
        // The given name is stored as the task name as is, including null.
        setTaskName(threadPoolName);
    }

}
