package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.app.ActivityManager;

import java.util.List;

/**
 * Tracks open activity objects and wraps process and task queries on the activity manager.
 */
public interface IApplicationProcess {
   
	/**
	 * 添加一个activity引用对象
	 * @param activity
	 */
	public void addActivityObject(Object activity);
	/**
	 * 移除一个activity引用对象
	 * @param activity
	 */
	public void removeActivityObject(Object activity);
	/**
	 * 关闭一个application 所有已经启动activity 然后退出程序重新启动
	 */
	public void realExitProcess();

	/**
	 * 要结束加载的activity
	 * 加载结束关闭
     */
	public void finishLoaddingActivity();

	/**
	 * Returns the activity objects recorded through add and remove.
	 */
	public List<Object> getActivityObject();

	/**
	 * 根据进程名获取PID
	 * @param serviceName（进程名 eg:com.android.phone）
	 * @return
	 */
	public int getPidByProcessName(String serviceName);

	/**
	 * 根据进程名杀进程
	 * @param serviceName（进程名 eg:com.android.phone）
	 */
	public void killProcess(String serviceName);

	/**
	 * 杀进程
	 * @param serviceNameList
	 */
	public void killProcessList(String[] serviceNameList);
	/**
	 * 获取系统剩余ram 内存
	 * @return
	 */
	public long getMemorySize();

	/**
	 * 根据进程名获取进程PID
	 * @param serviceName
	 * @return
	 */
	public List<Integer> getPidListByProcessName(String serviceName);

	/**
	 * 获取运行中的服务
	 * @param serviceName
	 * @param maxNum
	 * @return
	 */
	public ActivityManager.RunningServiceInfo getRunningServiceInfo(String serviceName, int maxNum);

	/**
	 * 获取ActivityManager对象
	 * @return
	 */
	public ActivityManager getActivityManager();

	/**
	 * 获取最顶层的activity 如果指定包名的activity 在后台 是不是推到前台
	 * @param taskId
	 * @param taskAffinity
	 * @return
	 */
	public boolean moveTaskToFront(int taskId, String taskAffinity);

	/**
	 * 获取指定包名的activity 是否在最前或允许的前几位置
	 * @param lazyNumber 应用最顶层如果有其它activity启动 可以根据 lazyNumber 判断是否是有效的 指定包名的 taskid
	 * @param taskAffinity
	 * @return
	 */
	public boolean isRunningTasks(int lazyNumber, String taskAffinity);

}
