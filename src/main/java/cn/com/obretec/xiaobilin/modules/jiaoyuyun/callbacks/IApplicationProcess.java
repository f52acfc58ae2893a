package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.app.ActivityManager;

import java.util.List;

/**
 * Process, task and Activity bookkeeping built on Android's ActivityManager.
 */
public interface IApplicationProcess {

	/**
	 * 获得占用的内存
	 */
	public long getMemorySize();

	/**
	 * 结束进程
	 */
	void killProcess(String processName);

	/**
	 * 是栈顶还是在最近两个任务切换
	 */
	boolean isRunningTasks(int taskid, String packageName);

	/**
	 * 将进程挪到前台
	 * 
	 * @param taskId
	 * @param packageName
	 */
	boolean moveTaskToFront(int taskId, String packageName);

	/**
	 * 通过进程的名称查询进程的releasePid
	 * 
	 * @param processName
	 */
	int getPidByProcessName(String processName);

	/**
	 * 通过进程的名称查询进程的releasePid
	 * 
	 * @param processName
	 */
	List<Integer> getPidListByProcessName(String processName);

	/**
	 * 通过进程的名称查询进程的信息
	 * 
	 * @param serviceName
	 * @param maxNum
	 */
	ActivityManager.RunningServiceInfo getRunningServiceInfo(String serviceName, int maxNum);

	/**
	 * 杀死进程
	 * 
	 * @param packageNames
	 */
	void killProcessList(String[] packageNames);

	/**
	 * 获取进程管理者
	 */
	public ActivityManager getActivityManager();
	
	/**
	 * 添加需要被管理的Activity
	 * @param activity
	 */
	public void addActivityObject(Object activity);
	
	/**
	 * 移除需要被管理的Activity
	 * @param activity
	 */
	public void removeActivityObject(Object activity);
	
	/**
	 * 获取当前的Activity
	 */
	public List<Object> getActivityObject();
	/**
	 * Ends the activity that shows loading; its exact behaviour is up to the implementation.
	 */
	public void finishLoaddingActivity();
	/**
	 * Fully exits the process, as opposed to only finishing activities.
	 */
	public void realExitProcess();
}
