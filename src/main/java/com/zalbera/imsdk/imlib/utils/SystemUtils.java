/*
 * Finds the current process name by matching this process id in the list of running app processes.
 */
package com.zalbera.imsdk.imlib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * 进程相关工具。
 */
public class SystemUtils {

    /**
     * 当前进程名；在进程列表里找不到时返回应用包名（主进程的进程名就是包名）。
     */
    public static String getCurrentProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // Fallback for when the ActivityManager or its list is missing or has no entry for this
        // pid; in that case the package name is returned.
        return context.getPackageName();
    }
}
