// Stand-in for the ALog logging library (com.blankj.ALog), which no registry serves: the calls the
// app makes, written to android.util.Log. The boolean some calls pass (whether the line also goes to
// the log file) is accepted; there is no log file here.
package com.blankj;

import android.util.Log;

public final class ALog {

    private static final String TAG = "ALog";

    private ALog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg, boolean toFile) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg, boolean toFile) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
