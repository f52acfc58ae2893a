/*
 * Pool parameter for a pool with 5 core threads, at most 128 threads and a 10-slot queue. Its
 * other settings come from AbstractPoolParameter.
 */
package com.zalbera.service.pool.core;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.pool.interfaces.IPoolParameter;

public class WorkThreadPoolParameter extends AbstractPoolParameter {

    @Override
    public int getCorePoolSize() {
        return 5;
    }

    @Override
    public int getMaximumPoolSize() {
        return 128;
    }

    @Override
    public int getPoolQueueSize() {
        // Once 5 threads are busy, new tasks wait in the 10-slot queue. The next task after that
        // makes the pool start a sixth thread, and so on up to 128.
        return 10;
    }

    public static IPoolParameter getInstance() {
        return SingletonFactory.getInstance(WorkThreadPoolParameter.class);
    }
}
