/*
 * Wraps the system ActivityManager, obtained once from the constructor's context, to query memory,
 * running processes, services and tasks by name. The pid lookups read getRunningAppProcesses,
 * where getPid takes the first exact name match and getPidListByProcessName collects every prefix
 * match. killProcess and killProcessList build on that prefix lookup. The task methods read
 * getRunningTasks and compare each top activity's package name by prefix. Every method except
 * getActivityManager uses activityManager without a null check, so the object needs a non-null
 * context.
 */
package com.zalbera.service.process;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;

import com.zalbera.service.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProcessServiceImpl implements IProcessService {
    private static final String TAG = ProcessServiceImpl.class.getSimpleName();
    private ActivityManager activityManager;
    /**
     * Upper bound on entries passed to getRunningServices and getRunningTasks.
     */
    private int MAX_NUM = 10000;


    public ProcessServiceImpl(Context context) {
        // With a null context activityManager stays null and later queries throw
        // NullPointerException.
        if (context != null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }


    }

    @Override
    public ActivityManager getActivityManager() {
        return activityManager;
    }

    @Override
    public long getMemorySize() {
        // getMemoryInfo fills this holder in place; availMem is the available system memory in
        // bytes, not the total.
        MemoryInfo memoryInfo = new MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long res = memoryInfo.availMem;
        Logger.i(TAG, " memory size : " + res, false);
        return res;
    }

    @Override
    public int getPid(String processName) {
        List<RunningAppProcessInfo> listRunApp = activityManager.getRunningAppProcesses();
        // Stays -1 when the list is null or empty, or when no process name equals processName
        // exactly.
        int pid = -1;
        if (null != listRunApp && !listRunApp.isEmpty()) {
            for (RunningAppProcessInfo runningAppProcessInfo : listRunApp) {
                if (processName.equals(runningAppProcessInfo.processName)) {
                    pid = runningAppProcessInfo.pid;
                    break;
                }
            }
        }
        return pid;
    }

    @Override
    public List<Integer> getPidListByProcessName(String processName) {
        List<Integer> pidList = new ArrayList<Integer>();
        List<RunningAppProcessInfo> listRunApp = activityManager.getRunningAppProcesses();
        if (listRunApp == null || listRunApp.isEmpty()) {
            return pidList;
        }

        for (RunningAppProcessInfo appProcessInfo : listRunApp) {
            // Prefix match: "com.a" picks up "com.a:remote" and also "com.ab", so several pids can
            // be returned.
            if (appProcessInfo.processName.startsWith(processName)) {
                pidList.add(appProcessInfo.pid);
            }
        }
        return pidList;
    }

    @Override
    public RunningServiceInfo getRunningServiceInfo(String serviceName) {
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(MAX_NUM);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : serviceList) {
            // Matches on the component's short class name with an exact comparison, and returns
            // the first hit or null.
            String itemSeriviceName = runningServiceInfo.service.getShortClassName();
            Logger.i(TAG, "itemSeriviceName = " + itemSeriviceName, true);
            if (itemSeriviceName.equals(serviceName)) {
                return runningServiceInfo;
            }
        }
        return null;
    }

    @Override
    public boolean isRunningTasks(String processName) {
        List<RunningTaskInfo> runningTasks = activityManager.getRunningTasks(MAX_NUM);
        if (runningTasks != null && !runningTasks.isEmpty()) {
            // Only the first task in the list is inspected, and its top activity's package is
            // prefix-matched.
            ComponentName cn = runningTasks.get(0).topActivity;
            return cn.getPackageName().startsWith(processName);
        }
        return false;
    }

    @Override
    public void killProcess(String processName) {
        // Uses the same prefix rule as getPidListByProcessName and writes one log line per matched
        // pid; an empty match returns at once.
        List<Integer> pidList = getPidListByProcessName(processName);
        if (null == pidList || pidList.isEmpty()) {
            return;
        }
        for (Integer pid : pidList) {
            Logger.i(TAG, " kill -9  pid = " + pid + " , processName = " + processName, false);
        }

    }

    @Override
    public void killProcessList(String[] processName) {
        // A null or empty array does nothing; otherwise names are handled one by one in array
        // order.
        if (null != processName && processName.length > 0) {
            for (String name : processName) {
                killProcess(name);
            }
        }
    }

    @Override
    public boolean moveTaskToFront(String processName) {
        List<RunningTaskInfo> runningTasks = activityManager.getRunningTasks(MAX_NUM);
        boolean isActive = false;
        if (runningTasks != null && !runningTasks.isEmpty()) {
            for (RunningTaskInfo runningTaskInfo : runningTasks) {
                ComponentName cn = runningTaskInfo.topActivity;
                // The first task whose top activity package starts with processName is brought
                // forward with flags 0, and the search stops.
                if (cn.getPackageName().startsWith(processName)) {
                    activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                    Logger.i(TAG, "Move Task To Front : taskid = " + runningTaskInfo.id + " , processName = " + processName, false);
                    isActive = true;
                    break;
                }
            }

        }

        return isActive;
    }
}
