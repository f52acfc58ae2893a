/*
 * Wraps the system ActivityManager to query memory, processes, services and tasks by name, and to
 * kill them or bring them forward. It also keeps a registry of Activity and Dialog objects that
 * callers add and remove. realExitProcess walks that registry to finish the objects before killing
 * the app's own process. Process lists, killing and task moves match names by prefix,
 * getPidByProcessName matches them exactly, and services are matched by short class name.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.zalbera.service.base.SingletonFactory;
import com.zalbera.service.command.CommandUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApplicationProcessImpl implements IApplicationProcess {

    private static final String TAG = "ApplicationProcessImpl";

    /**
     * Copy-on-write list, so adds and removes from any thread do not disturb a caller iterating
     * the live list that getActivityObject returns.
     */
    private List<Object> activityObjects = null;

    private ActivityManager activityManager = null;

    /**
     * Number of services fetched when getRunningServiceInfo is given zero or a negative count.
     */
    public static final int MAX_SERVICE_NUM = 10000;

    public ApplicationProcessImpl() {
        // The system service is fetched once, from the application context held by
        // ApplicationServiceInfo, and every query below goes through this one manager.
        activityManager = (ActivityManager) SingletonFactory.getInstance(
                ApplicationServiceInfo.class).getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityObjects = new CopyOnWriteArrayList<Object>();
    }

    @Override
    public void addActivityObject(Object activity) {
        activityObjects.add(activity);
    }

    @Override
    public ActivityManager getActivityManager() {
        return activityManager;
    }

    @Override
    public List<Object> getActivityObject() {
        return activityObjects;
    }

    @Override
    public long getMemorySize() {

        MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // availMem is the free memory of the whole system in bytes, not this app's usage.
        long size = mi.availMem;

        LogUtils.i(TAG, " memory size : " + size, false);

        return size;
    }

    @Override
    public int getPidByProcessName(String processName) {

        List<RunningAppProcessInfo> list = activityManager
                .getRunningAppProcesses();

        if (list != null && !list.isEmpty()) {
            for (RunningAppProcessInfo p : list) {
                // Exact name match. Returns the first pid found, or -1 when no process has that
                // name or the list is empty.
                if (processName.equals(p.processName)) {
                    return p.pid;
                }
            }
        }
        return -1;
    }

    @Override
    public List<Integer> getPidListByProcessName(String processName) {

        List<Integer> pidList = new ArrayList<Integer>();

        List<RunningAppProcessInfo> list = activityManager
                .getRunningAppProcesses();

        if (list != null && !list.isEmpty()) {
            for (RunningAppProcessInfo p : list) {
                // Prefix match, so "com.app" also collects "com.app:push" and any other process
                // name starting with that text.
                if (p.processName.startsWith(processName)) {
                    pidList.add(p.pid);
                }
            }
        }
        return pidList;
    }

    @Override
    public RunningServiceInfo getRunningServiceInfo(String serviceName,
                                                    int maxNum) {

        RunningServiceInfo info = null;

        maxNum = maxNum > 0 ? maxNum : MAX_SERVICE_NUM;

        List<RunningServiceInfo> runningService = activityManager
                .getRunningServices(maxNum);

        for (RunningServiceInfo item : runningService) {

            ComponentName componentName = item.service;
            // For a service inside its own package, the short class name starts with a dot, such
            // as ".SyncService", so serviceName must be given in that form to match. Returns null
            // if nothing matches.
            String itemSeriviceName = componentName.getShortClassName();

            LogUtils.i(TAG, "itemSeriviceName = " + itemSeriviceName, true);

            if (itemSeriviceName.equals(serviceName)) {
                info = item;
                break;
            }
        }

        return info;
    }

    @Override
    public boolean isRunningTasks(int topN, String packageName) {

        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager
                .getRunningTasks(topN);
        if (tasksInfo != null && !tasksInfo.isEmpty()) {
            // Only the foremost task is checked. The result is true when its top activity's
            // package starts with packageName.
            if (tasksInfo.get(0).topActivity.getPackageName().startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void killProcess(String processName) {
        List<Integer> pidList = getPidListByProcessName(processName);
        if (pidList != null && pidList.size() > 0) {
            for (int pid : pidList) {
                // Each prefix-matched pid is killed with SIGKILL through a shell command, so those
                // processes get no chance to clean up.
                CommandUtil.command("kill -9 " + pid);
                LogUtils.i(TAG, " kill -9  pid = " + pid + " , processName = " + processName, false);
            }
        }
    }

    @Override
    public void killProcessList(String[] processNames) {
        if (processNames != null && processNames.length > 0) {
            for (String processName : processNames) {
                killProcess(processName);
            }
        }
    }

    @Override
    public boolean moveTaskToFront(int maxNum, String appPackageName) {

        boolean isMove = true;

        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager
                .getRunningTasks(maxNum);

        if (tasksInfo != null && !tasksInfo.isEmpty()) {

            for (RunningTaskInfo p : tasksInfo) {
                // Moves the first listed task whose top activity package starts with the prefix
                // and returns true. Returns false when none of the first maxNum tasks matches.
                if (p.topActivity.getPackageName().startsWith(appPackageName)) {
                    activityManager.moveTaskToFront(p.id, 0);
                    LogUtils.i(TAG, "Move Task To Front : taskid = " + p.id
                            + " , processName = " + appPackageName, false);
                    return isMove;
                }
            }
        }
        return false;
    }

    @Override
    public void realExitProcess() {

        if (activityObjects != null && !activityObjects.isEmpty()) {
            // Walks from the most recently added object back to the oldest.
            for (int i = activityObjects.size() - 1; i >= 0; i--) {
                // An exception from any one object is swallowed, so the loop still reaches the
                // rest and the kill below always runs.
                try {
                    Object object = activityObjects.get(i);
                    if (object instanceof Activity) {
                        if (!((Activity) object).isFinishing()) {
                            ((Activity) object).finish();
                        }
                    } else if (object instanceof Dialog) {
                        if (!((Dialog) object).isShowing()) {
                            ((Dialog) object).dismiss();
                        }
                    }
                } catch (Exception e) {
                }

            }
        }

        // Kills this app's own process. The System.exit after it is reached only if the kill has
        // not already stopped the process.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void removeActivityObject(Object activity) {
        // Callers should remove an object when it closes; otherwise realExitProcess still holds it
        // and visits it.
        activityObjects.remove(activity);
    }

    @Override
    public void finishLoaddingActivity() {
        // 完成加载页面
    }

}
