/*
 * Static helpers that wrap work objects in pool tasks, hand them to the manager from
 * ThreadPoolFactory, and return the ServiceTask as a handle for waiting or cancelling. Each
 * execute overload that takes an IRunnableExecuteWork or ICallableExecuteWork builds an anonymous
 * RunnableTask or CallableTask that delegates to the work's run. An optional IPoolParameter picks
 * the pool, and the overloads taking a task directly just wrap it. The synExecute variants submit
 * the same way and then block in ServiceTask.get until the work ends. A null work is logged and
 * yields null instead of a task.
 */
package com.zalbera.service.pool;

import com.zalbera.service.log.Logger;
import com.zalbera.service.pool.core.CallableTask;
import com.zalbera.service.pool.core.IServiceTask;
import com.zalbera.service.pool.core.RunnableTask;
import com.zalbera.service.pool.core.ServiceTask;
import com.zalbera.service.pool.core.ThreadPoolFactory;
import com.zalbera.service.pool.interfaces.ICallableExecuteWork;
import com.zalbera.service.pool.interfaces.IPoolParameter;
import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class ThreadUtil {
    private static final String TAG = "ThreadUtil";


    /**
     * 取消指定的任务
     * 
     * @param work
     * @return true:success , false:failed
     */
    public static <T> boolean cancel(final IServiceTask<T> work) {
        // A null work counts as nothing to cancel, so the call reports success rather than
        // failure.
        if (null == work) {
            Logger.w(TAG, "work is null.");
            return true;
        }
        // For a ServiceTask handle, cancel() interrupts a running task and returns true at once if
        // the task has already finished.
        return work.cancel();

    }

    /**
     * 执行一个任务。
     * 
     * @param work
     * @return 返回任务,用于取消任务
     */
    public static IServiceTask<Void> execute(final IRunnableExecuteWork work) {
        if (null == work) {
            Logger.w(TAG, "work is null.");
            return null;
        }
        RunnableTask runnableTask = new RunnableTask() {
            @Override
            public void run() {
                work.run();
            }
        };

        // ServiceTask wraps the runnable with a null result, so its get yields null once the work
        // finishes.
        ServiceTask<Void> futureTask = new ServiceTask<Void>(runnableTask);
        ThreadPoolFactory.getIThreadPoolManager().execute(futureTask);

        return futureTask;
    }


    /**
     * 等待并返回Future的结果，出错时返回null
     * 
     * @param future
     * @return
     */
    public static <T> T getFutureResult(final Future<T> future) {
        // Returns null when the future is null, when the waiting thread is interrupted, or when
        // the computation threw, so a null result alone cannot tell these cases apart.
        if (null != future) {
            try {
                return future.get();
            } catch (InterruptedException e) {
                Logger.w(TAG, e.getLocalizedMessage(), e);
            } catch (ExecutionException e) {
                Logger.w(TAG, e.getLocalizedMessage(), e);
            }
        }
        return null;
    }

    /**
     * 检测当前线程是否发生中断
     */
    public static boolean interrupted() {
        // Thread.interrupted clears the current thread's interrupt flag, so a second call returns
        // false unless the thread is interrupted again.
        return Thread.interrupted();
    }

    /**
     * 休眠当前执行的线程
     */
    public static void sleepCurrentThread(long millis) {
        try {
            // An interruption ends the sleep early and is only logged, so the caller cannot tell
            // that it slept less than millis.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Logger.w(TAG, e.getLocalizedMessage(), e);
        }
    }

    /**
     * A synchronous API to execute a work.
     * 
     * @param <T> The return value type.
     * @param work The work to execute.
     * @return The execution result.
     */
    public static <T> T synExecute(final ICallableExecuteWork<T> work) {
        // Blocks the caller until a pool thread finishes the work. ServiceTask.get returns null if
        // the work threw or the wait was interrupted.
        IServiceTask<T> future = ThreadUtil.execute(work);
        return future.get();
    }

    public static <T> T synExecute(final ICallableExecuteWork<T> work, final IPoolParameter poolParameter) {
        // Same as above, except that poolParameter selects which pool runs the work.
        IServiceTask<T> future = ThreadUtil.execute(work, poolParameter);
        return future.get();
    }

    public static IServiceTask<Void> execute(RunnableTask runnableTask) {
        if (null == runnableTask) {
            Logger.w(TAG, "runnableTask is null.");
            return null;
        }

        ServiceTask<Void> serviceTask = new ServiceTask<Void>(runnableTask);
        ThreadPoolFactory.getIThreadPoolManager().execute(serviceTask);

        return serviceTask;
    }

    public static <T> T synExecute(CallableTask<T> callableTask) {
        IServiceTask<T> future = ThreadUtil.execute(callableTask);
        return future.get();
    }

    public static IServiceTask<Void> execute(final IRunnableExecuteWork work,
            final IPoolParameter poolParameter) {
        if (null == work) {
            Logger.w(TAG, "work is null.");
            return null;
        }
        // RunnableTask ignores a null poolParameter and keeps the default parameter from Task.
        RunnableTask runnableTask = new RunnableTask(poolParameter) {
            @Override
            public void run() {
                work.run();
            }
        };

        ServiceTask<Void> futureTask = new ServiceTask<Void>(runnableTask);
        ThreadPoolFactory.getIThreadPoolManager().execute(futureTask);

        return futureTask;
    }

    public static <T> IServiceTask<T> execute(final ICallableExecuteWork<T> work) {
        if (null == work) {
            Logger.w(TAG, "work is null.");
            return null;
        }
        CallableTask<T> task = new CallableTask<T>() {
            @Override
            public T call() throws Exception {
                return work.run();
            }
        };

        ServiceTask<T> futureTask = new ServiceTask<T>(task);

        ThreadPoolFactory.getIThreadPoolManager().execute(futureTask);

        return futureTask;
    }

    public static <T> IServiceTask<T> execute(final ICallableExecuteWork<T> work,
            final IPoolParameter poolParameter) {
        if (null == work) {
            Logger.w(TAG, "work is null.");
            return null;
        }
        // CallableTask passes poolParameter through setPoolParameter, which ignores null, so a
        // null here falls back to the default pool.
        CallableTask<T> task = new CallableTask<T>(poolParameter) {
            @Override
            public T call() throws Exception {
                return work.run();
            }
        };

        ServiceTask<T> futureTask = new ServiceTask<T>(task);
        ThreadPoolFactory.getIThreadPoolManager().execute(futureTask);

        return futureTask;
    }

    public static <T> IServiceTask<T> execute(final CallableTask<T> callableTask) {
        if (null == callableTask) {
            Logger.w(TAG, "work is null.");
            return null;
        }

        ServiceTask<T> futureTask = new ServiceTask<T>(callableTask);

        ThreadPoolFactory.getIThreadPoolManager().execute(futureTask);

        return futureTask;
    }
}
