/*
 * Runs ServiceTasks on thread pools created lazily, one per distinct pool parameter, and retries
 * tasks a pool rejects. execute finds or builds the ServiceThreadPool for the task's parameter
 * under the map's lock and submits the task to it. When a pool is full, its rejection handler puts
 * the ServiceTask on serviceTaskQueue instead of throwing. A single scheduled thread, started when
 * the instance is built, wakes every 50 ms, resubmits at most one queued task per tick, and
 * periodically logs the pools. getInstance creates the single instance on first use.
 */
package com.zalbera.service.pool.core;

import android.util.Log;

import com.zalbera.service.log.Logger;
import com.zalbera.service.pool.interfaces.IPoolParameter;
import com.zalbera.service.pool.interfaces.IThreadPoolManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager implements IThreadPoolManager {
    private static final String TAG = "ThreadPoolManager";

    private static ThreadPoolManager instance = null;

    /**
     * 以参数类map存放线程池
     */
    private final Map<IPoolParameter, ServiceThreadPool> threadPoolMap = new HashMap<IPoolParameter, ServiceThreadPool>();

    /**
     * Holds tasks a pool rejected until the scheduler retries them. The queue is unbounded, so
     * offer from the handler does not fail for lack of space.
     */
    private final LinkedBlockingQueue<ServiceTask<?>> serviceTaskQueue = new LinkedBlockingQueue<ServiceTask<?>>();

    /**RejectedExecutionException 异常处理监察类*/
    private final RejectedExecutionHandler handler = new RejectedExecutionHandler() {

        @Override
        public void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
            // Only ServiceTasks are kept for retry; any other rejected runnable is dropped without
            // an exception.
            if (r instanceof ServiceTask) {
                Log.i(TAG, "task is runnableTask,task = " + r);
                serviceTaskQueue.offer((ServiceTask<?>) r);
            }
        }
    };

    /**
     * Retry period in milliseconds. Combined with the count check below, the pools are logged
     * about every 2001 × 50 ms, roughly 100 s.
     */
    private static final int TASK_QOS_PERIOD = 50;

    private final Runnable runTaskThread = new Runnable() {
        private int count = 0;

        @Override
        public void run() {
            // poll does not block, so an empty queue just ends the tick, and at most one task is
            // retried per tick.
            ServiceTask<?> futureTask = serviceTaskQueue.poll();
            if (null != futureTask) {
                Log.i(TAG, "task is runnableTaskQueue poll futureTask = " + futureTask);
                // If the pool is still saturated, the handler queues the task again, so it keeps
                // cycling until a thread is free.
                execute(futureTask);
            }
            count++;
            // count exceeds 2000 on the 2001st tick, then restarts from 0.
            if (count > 2000) {
                logRunningThreadsInfo();
                count = 0;
            }
        }
    };

    /**ScheduledExecutorService*/
    private final ScheduledExecutorService scheduler = Executors
            .newScheduledThreadPool(1);

    /**ScheduledFuture*/
    private final ScheduledFuture<?> taskHandler = scheduler.scheduleAtFixedRate(
            runTaskThread, 0, TASK_QOS_PERIOD, TimeUnit.MILLISECONDS);

    /**
     * Private so getInstance is the only way to obtain the instance. Building it also starts the
     * scheduler through the field initializers above.
     */
    private ThreadPoolManager() {

    }

    /**
     * 
     * @param poolParameter 线程池参数
     * @return ServiceThreadPool 项目线程池实例
     */
    private ServiceThreadPool createOrGetThreadPool(IPoolParameter poolParameter) {
        ServiceThreadPool serviceThreadPool = null;
        synchronized (threadPoolMap) {
            // The HashMap lookup relies on the parameter's equals and hashCode, so parameters that
            // compare equal share one pool.
            serviceThreadPool = threadPoolMap.get(poolParameter);
            if (null == serviceThreadPool) {
                serviceThreadPool = new ServiceThreadPool(poolParameter);
                threadPoolMap.put(poolParameter, serviceThreadPool);
            }
        }
        return serviceThreadPool;
    }

    /**
     * 
     * 
     * @return IThreadPoolManager 线程池manager实例
     */
    public static synchronized IThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    /**
     * 打印有关线程的信息
     */
    private void logRunningThreadsInfo() {
        // The map is read under the same lock that createOrGetThreadPool holds while that method
        // adds pools.
        synchronized (threadPoolMap) {
            Set<IPoolParameter> poolParameters = threadPoolMap.keySet();
            Log.i(TAG, "threadPoolMap info start ==>");
            for (IPoolParameter iPoolParameter : poolParameters) {
                ServiceThreadPool serviceThreadPool = threadPoolMap.get(iPoolParameter);
                Log.i(TAG, "pool : " + serviceThreadPool + ";type : "
                        + iPoolParameter);
            }
        }
        Log.i(TAG, "threadPoolMap info end ==>");
    }

    /**
     * 执行一个任务
     * 
     * @param task FutureTask<?> Future<?>任务的实例
     */
    public <T> void execute(ServiceTask<T> task) {
        if (null != task) {
            // The task's pool parameter decides the pool. A rejection is handled by that pool's
            // handler rather than surfacing here.
            ServiceThreadPool threadPool = createOrGetThreadPool(task.getPoolParameter());

            threadPool.execute(task);
        }
    }

    /**
     * 移除一个任务
     * 
     * @param task FutureTask<?> Future<?>任务的实例
     * 
     * @return
     */
    public <T> boolean removeTask(ServiceTask<T> task) {
        if (null == task) {
            Logger.w(TAG, "execute mothod removeTask task is null.");
            return true;
        }
        // Tasks reach the retry queue only through a pool's handler, so if no pool exists for the
        // parameter, the method returns false.
        ServiceThreadPool threadPool = threadPoolMap.get(task.getPoolParameter());
        if (null != threadPool) {
            // A task waiting for retry is taken from the retry queue. Otherwise it is removed from
            // the pool's work queue, which returns false once a thread has already taken it.
            if (serviceTaskQueue.contains(task)) {
                return serviceTaskQueue.remove(task);
            } else {
                return threadPool.remove(task);
            }
        }
        return false;
    }

    /**
     * 项目线程池
     */
    private class ServiceThreadPool extends ThreadPoolExecutor {

        public ServiceThreadPool(IPoolParameter poolParameter) {
            // Keep-alive is read as milliseconds. A queue size of 0 gives a SynchronousQueue that
            // holds nothing, so each task needs a free thread or a new one up to the maximum, or
            // else it is rejected into the retry queue. A positive size gives a bounded
            // ArrayBlockingQueue. Threads are named from the parameter's string form.
            super(poolParameter.getCorePoolSize(),
                    poolParameter.getMaximumPoolSize(),
                    poolParameter.getKeepAliveTime(),
                    TimeUnit.MILLISECONDS,
                    (poolParameter.getPoolQueueSize() == 0) ? new SynchronousQueue<Runnable>()
                            : new ArrayBlockingQueue<Runnable>(poolParameter.getPoolQueueSize()),
                    new CommonThreadFactory(String.valueOf(poolParameter)),
                    handler);
            // Applied after construction because the ThreadPoolExecutor constructor takes no such
            // argument.
            allowCoreThreadTimeOut(poolParameter.isAllowCoreThreadTimeOut());

        }

    }

}
