/*
 * FutureTask that carries the pool parameter of the task it wraps, so ThreadPoolManager can route
 * it to the matching pool. Its get never throws the checked exceptions: on interruption or failure
 * it cancels itself, prints the stack trace and returns null.
 */
package com.zalbera.service.pool.core;

import com.zalbera.service.pool.interfaces.IPoolParameter;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class ServiceTask<T> extends FutureTask<T> implements IServiceTask<T> {

    /**
     * 通过传入CallableTask实例构造ServiceTask
     * 
     * @param callableTask
     */
    public ServiceTask(CallableTask<T> callableTask) {
        super(callableTask);
        // The reference is copied at construction, so a later setPoolParameter on the wrapped task
        // does not change this ServiceTask's pool.
        setPoolParameter(callableTask.getPoolParameter());
    }

    /**
     * 通过传入RunnableTask实例构造ServiceTask
     * 
     * @param runnableTask
     */
    public ServiceTask(RunnableTask runnableTask) {
        super(runnableTask, null);
        setPoolParameter(runnableTask.getPoolParameter());
    }

    /**
     * 尝试取消任务；任务已经完成时直接返回true，否则返回取消的结果
     */
    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // A finished task reports success without calling FutureTask.cancel, which would return
        // false for it.
        return isDone() || super.cancel(mayInterruptIfRunning);
    }

    /**
     * 如果计算完成，则返回结果；否则阻塞等待计算完成之后再返回。出错时取消任务并返回null。
     */
    @Override
    public T get() {
        try {
            return super.get();
        } catch (InterruptedException e) {
            cancel();
            e.printStackTrace();
        } catch (ExecutionException e) {
            cancel();
            e.printStackTrace();
        }
        return null;
    }

    private IPoolParameter poolParameter;

    public IPoolParameter getPoolParameter() {
        return poolParameter;
    }

    public boolean isCancelled() {
        // Reports true once the task is done by any path, not only when it was cancelled.
        return super.isCancelled() || isDone();
    }

    public void setPoolParameter(IPoolParameter poolParameter) {
        this.poolParameter = poolParameter;
    }

    public boolean cancel() {
        // Passes true, so the thread running the task is interrupted.
        return cancel(true);
    }
}
