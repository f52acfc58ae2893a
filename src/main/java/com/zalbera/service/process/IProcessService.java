/*
 * Android process control keyed by process name: pid lookups, memory size, finding a running
 * service, checking for running tasks, bringing a task to front, and killing one or many
 * processes.
 */
package com.zalbera.service.process;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;

import java.util.List;

/**
 * 进程服务接口
 */
public interface IProcessService {

	ActivityManager getActivityManager();

	long getMemorySize();

	int getPid(String processName);

	List<Integer> getPidListByProcessName(String processName);

	RunningServiceInfo getRunningServiceInfo(String serviceName);

	boolean isRunningTasks(String processName);

	void killProcess(String processName);

	void killProcessList(String[] processName);

	boolean moveTaskToFront(String processName);
}
