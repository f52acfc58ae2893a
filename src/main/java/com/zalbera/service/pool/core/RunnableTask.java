/*
 * Base for pool tasks that return no value. Subclasses supply run, and ServiceTask wraps them with
 * a null result.
 */
package com.zalbera.service.pool.core;

import com.zalbera.service.pool.interfaces.IPoolParameter;

public abstract class RunnableTask extends Task implements Runnable {

    /**
     * 使用默认的线程池参数构造RunnableTask
     */
    public RunnableTask() {
        super();
    }

    /**
     * 使用指定的线程池参数构造RunnableTask
     * 
     * @param poolParameter IPoolParameter 线程池参数
     */
    public RunnableTask(IPoolParameter poolParameter) {
        this();
        // A null parameter leaves the default from Task in place.
        if (poolParameter != null) {
            this.poolParameter = poolParameter;
        }
    }

    /**
     * 使用指定的线程池参数和任务名字构造RunnableTask
     * 
     * @param poolParameter IPoolParameter 线程池参数
     * @param threadPoolName String 任务名字
     */
    public RunnableTask(IPoolParameter poolParameter, String threadPoolName) {
        this(poolParameter);
        // Stores the given name as the task name.
        this.taskName = threadPoolName;
    }
}
