/*
 * Thin logging wrapper that tags every line with the simple name of the class passed to getLogger.
 * It forwards to android.util.Log at debug, info, warn or error level, and the two-argument forms
 * join their strings with one space.
 */
package com.zalbera.imsdk.imlib.log;

import android.util.Log;

/**
 * IM SDK 的日志类，按类名作为 tag 写到 android.util.Log。
 */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> clazz) {
        // A new Logger is created on every call. Nothing is cached, so each class usually holds
        // its own instance in a field.
        return new Logger(clazz.getSimpleName());
    }

    public void d(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public void d(String msg, String detail) {
        Log.d(tag, msg + " " + detail);
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void w(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void e(String msg, String detail) {
        Log.e(tag, msg + " " + detail);
    }

    public void e(String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public void error(Throwable e) {
        // The logged text is the throwable's own message, which becomes "null" when it has none;
        // the stack trace is passed along as well.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
