/*
 * Wraps Android's ActivityManager to find, bring forward and kill processes by name, to read
 * available memory and to find running services. It also keeps a registry of activity and dialog
 * objects. Instances come through SingletonFactory, and the constructor takes its context from the
 * ApplicationServiceInfo obtained the same way. killProcess builds on the prefix lookup in
 * getPidListByProcessName. Screens register through addActivityObject and removeActivityObject,
 * and realExitProcess closes the registered objects, newest first, before ending the process.
 */
package cn.com.obretec.xiaobilin.jiaoyuyun.callbacks;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.Context;

import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.command.CommandUtil;
import com.zalbera.service.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApplicationProcessImpl implements IApplicationProcess {

    /**
     * Fallback limit passed to getRunningServices when the caller gives zero or a negative maxNum.
     */
    public static final int MAX_SERVICE_NUM = 10000;
    private static final String logTag = ApplicationProcessImpl.class
            .getSimpleName();
    private ActivityManager activityManager = null;
    /**
     * Registry of Activity and Dialog objects. As a CopyOnWriteArrayList, it can be added to or
     * removed from while another thread iterates, and each iteration sees a snapshot.
     */
    private List<Object> activityObjects = null;

    /**
     * If ApplicationServiceInfo cannot yet supply a context, getSystemService is called on null
     * and throws a NullPointerException. A context must therefore exist before the first instance
     * is built.
     */
    public ApplicationProcessImpl() {
        ApplicationServiceInfo applicationServiceInfo = SingletonFactory
                .getInstance(ApplicationServiceInfo.class);
        this.activityManager = (ActivityManager) applicationServiceInfo
                .getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        this.activityObjects = new CopyOnWriteArrayList<Object>();
    }

    @Override
    public ActivityManager getActivityManager() {
        return activityManager;
    }

    @Override
    public int getPidByProcessName(String processName) {
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null || appProcesses.isEmpty()) {
            return -1;
        }

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // Exact, case-sensitive match that returns the first process found. A result of -1
            // means no match or no process list.
            if (processName.equals(appProcess.processName)) {
                return appProcess.pid;
            }
        }
        return -1;
    }

    @Override
    public List<Integer> getPidListByProcessName(String processName) {
        List<Integer> pidList = new ArrayList<Integer>();

        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null || appProcesses.isEmpty()) {
            return pidList;
        }

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // Prefix match: "a.b" collects the pids of "a.b", "a.b:remote" and also "a.bc". The
            // result is an empty list, never null, when nothing matches.
            if (appProcess.processName.startsWith(processName)) {
                pidList.add(appProcess.pid);
            }
        }
        return pidList;
    }

    @Override
    public boolean isRunningTasks(int maxNum, String processName) {
        List<RunningTaskInfo> taskList = activityManager.getRunningTasks(maxNum);
        if (taskList == null || taskList.isEmpty()) {
            return false;
        }
        // Only the first entry, the most recently active task, is checked. The method therefore
        // tells whether a matching package is in front, not merely whether it is running.
        RunningTaskInfo taskInfo = taskList.get(0);
        if (taskInfo.topActivity.getPackageName().startsWith(processName)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean moveTaskToFront(int maxNum, String processName) {
        List<RunningTaskInfo> taskList = activityManager.getRunningTasks(maxNum);
        if (taskList == null || taskList.isEmpty()) {
            return false;
        }

        for (RunningTaskInfo item : taskList) {
            // Brings forward the first listed task whose top activity's package starts with
            // processName, passing no flags, and then stops.
            if (item.topActivity.getPackageName().startsWith(processName)) {
                activityManager.moveTaskToFront(item.id, 0);
                Logger.i(logTag, "Move Task To Front : taskid = " + item.id
                        + " , processName = " + processName, false);
                return true;
            }
        }
        return false;
    }

    @Override
    public void killProcess(String processName) {
        List<Integer> list = getPidListByProcessName(processName);
        if (list == null || list.isEmpty()) {
            return;
        }

        // Sends kill -9 through CommandUtil for every pid found by the prefix match, so any
        // process sharing the prefix is killed as well.
        for (Integer pid : list) {
            String command = "kill -9 " + pid;
            CommandUtil.command(command);
            Logger.i(logTag, " kill -9  pid = " + pid + " , processName = "
                    + processName, false);
        }
    }

    @Override
    public void killProcessList(String[] processList) {
        if (processList == null || processList.length <= 0) {
            return;
        }
        for (String processName : processList) {
            killProcess(processName);
        }
    }

    @Override
    public long getMemorySize() {
        // Reports the memory the system currently counts as available, in bytes, not the device's
        // total memory.
        MemoryInfo memoryInfo = new MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long memSize = memoryInfo.availMem; // 返回的数值是byte
        Logger.i(logTag, " memory size : " + memSize, false);
        return memSize;
    }

    @Override
    public void addActivityObject(Object activityObject) {
        this.activityObjects.add(activityObject);
    }

    @Override
    public void removeActivityObject(Object activityObject) {
        this.activityObjects.remove(activityObject);
    }

    @Override
    public List<Object> getActivityObject() {
        // Returns the live registry rather than a copy, so a caller's changes alter what
        // realExitProcess later closes.
        return this.activityObjects;
    }

    /**
     * 实际退出进程
     */
    @Override
    public void realExitProcess() {
        if (this.activityObjects != null && !this.activityObjects.isEmpty()) {
            // Walks from the last registered object back to the first, so newer screens close
            // before older ones. The objects are not removed from the registry.
            for (int i = this.activityObjects.size() - 1; i >= 0; i--) {
                // An exception from one object is swallowed, so the remaining objects are still
                // handled and the process still ends.
                try {
                    Object activity = this.activityObjects.get(i);
                    if (activity instanceof Activity) {
                        if (!((Activity) activity).isFinishing()) {
                            ((Activity) activity).finish();
                        }
                    } else if (activity instanceof Dialog) {
                        if (!((Dialog) activity).isShowing()) {
                            ((Dialog) activity).dismiss();
                        }
                    }
                } catch (Exception e) {
                    // continue
                }
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    @Override
    public void finishLoaddingActivity() {
    }

    /**
     * 获取运行的服务信息
     *
     * @param serviceName 服务名称
     * @param maxNum      最大值
     */
    @Override
    public RunningServiceInfo getRunningServiceInfo(String serviceName, int maxNum) {
        // A maxNum of zero or less falls back to MAX_SERVICE_NUM. For example, maxNum 0 asks for
        // up to 10000 services, while maxNum 50 asks for 50.
        int max = maxNum <= 0 ? MAX_SERVICE_NUM : maxNum;
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(max);
        Iterator<ActivityManager.RunningServiceInfo> iter = services.iterator();

        while (iter.hasNext()) {
            ActivityManager.RunningServiceInfo service = iter.next();
            // Compares against ComponentName's short class name, which drops the package prefix
            // when the class lives in the app's own package (for example ".S"). serviceName must
            // be given in that same form. Each name checked is logged.
            String itemSeriviceName = service.service.getShortClassName();

            Logger.i(logTag, "itemSeriviceName = " + itemSeriviceName, true);
            if (itemSeriviceName.equals(serviceName)) {
                return service;
            }
        }
        return null;
    }


}
