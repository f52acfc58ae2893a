/*
 * Shared base of RunnableTask and CallableTask that holds the pool parameter selecting which pool
 * runs the task, plus an optional name. The parameter starts as the DefaultPoolParameter
 * singleton. setPoolParameter ignores null, so the shown code never leaves the parameter null.
 */
package com.zalbera.service.pool.core;

import com.zalbera.service.pool.interfaces.IPoolParameter;

public abstract class Task {

    /**
     * 线程池参数实例
     */
    protected IPoolParameter poolParameter = DefaultPoolParameter.getInstance();

    /**
     * 获取线程池参数
     * 
     * @return IPoolParameter 线程池参数
     */
    protected IPoolParameter getPoolParameter() {
        return poolParameter;
    }

    /**
     * 任务的名字
     */
    protected String taskName;

    /**
     * 返回任务的名字
     * 
     * @return String 任务的名字
     */
    protected String getTaskName() {
        return taskName;
    }

    /**
     * 设置线程池参数
     * 
     * @param poolParameter 线程池参数
     */
    protected void setPoolParameter(IPoolParameter poolParameter) {
        // Null is ignored so a task keeps a usable parameter for the manager's pool lookup.
        if (poolParameter != null) {
            this.poolParameter = poolParameter;
        }
    }

    /**
     * 设置任务的名字
     * 
     * @param taskName 要设置的任务名字
     */
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
