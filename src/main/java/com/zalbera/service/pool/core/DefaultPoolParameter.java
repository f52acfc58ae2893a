/*
 * Singleton pool parameter that every Task starts with unless another is set. It asks for 20 core
 * threads, at most 128 threads, a 1000 ms keep-alive and a queue size of 0.
 */
package com.zalbera.service.pool.core;

import com.zalbera.service.pool.interfaces.IPoolParameter;

public class DefaultPoolParameter extends AbstractPoolParameter {

    private DefaultPoolParameter() {
        super();
    }

    /**
     * 当前默认的线程池参数
     */
    private static DefaultPoolParameter defaultPoolParameter;

    /**
     * 获取默认 IPoolParameter 实例
     * 
     * 
     * @return DefaultPoolParameter实例
     */
    public static synchronized IPoolParameter getInstance() {
        // Created lazily under the class lock, so concurrent first calls receive the same
        // instance.
        if (defaultPoolParameter == null) {
            defaultPoolParameter = new DefaultPoolParameter();
        }
        return defaultPoolParameter;
    }

    @Override
    public int getCorePoolSize() {
        return 20;
    }

    @Override
    public int getMaximumPoolSize() {
        return 128;
    }

    @Override
    public long getKeepAliveTime() {
        return 1000;
    }

    @Override
    public int getPoolQueueSize() {
        // A size of 0 makes ThreadPoolManager back the pool with a SynchronousQueue. A task
        // arriving while 128 threads are busy is then rejected and goes to the manager's retry
        // queue.
        return 0;
    }

    @Override
    public boolean isAllowCoreThreadTimeOut() {
        return false;
    }

}
