/*
 * Forwards info, warning and error messages to Logger under the fixed tag XBL_V2, so all V2 output
 * can be filtered by that tag; the info call also passes false as Logger's third argument.
 */
package cn.com.obretec.xiaobilin.v2.utils;

import com.zalbera.service.log.Logger;

/**
 * V2日志输出类
 */
public class VLogger {
    public static final String TAG = "XBL_V2";

    public static void i(String msg) {
        Logger.i(TAG, msg, false);
    }

    public static void w(String msg) {
        Logger.w(TAG, msg);
    }

    public static void e(String msg) {
        Logger.e(TAG, msg);
    }
}
