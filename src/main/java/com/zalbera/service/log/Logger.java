/*
 * Logger is a static helper that writes messages to Android logcat and can also queue them as
 * LogInfo entries for file storage. At class load it submits the LogTaskObject singleton to
 * ThreadUtil, then sets the threshold to Verbose. Each log method compares its level's value with
 * the threshold. If the check passes, it writes to logcat and calls addLogInfoTask, which stamps
 * the entry with the current time and hands it to that same singleton. Directory and file size
 * settings are forwarded to LogManager.
 */
package com.zalbera.service.log;

import android.util.Log;

import com.zalbera.service.pool.ThreadUtil;
import com.zalbera.service.utils.date.DateUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 日志工具类
 */
public class Logger {

	static {
		// Runs once, before any message can be queued, so the LogTaskObject singleton that
		// addLogInfoTask feeds is already submitted to ThreadUtil.execute.
		Log.i(Logger.class.getSimpleName(), "Logger load finish.");
		ThreadUtil.execute(LogTaskObject.getInstance());
	}

	/**
	 * Threshold shared by every log method. It starts at Verbose and is replaced by initLogger or
	 * setLevel. If it is set to null, the next level check throws NullPointerException.
	 */
	private static LogLevel level;
	private static final String TAG = "Logger";

	static {
		level = LogLevel.Verbose;
	}

	public static void addLogInfoTask(LogLevel logLevel, String msg,
			boolean saveToFile) {
		// When saveToFile is false nothing is queued; the caller has already written the logcat
		// line.
		if (saveToFile) {
			LogInfo logInfo = new LogInfo();
			logInfo.setLevel(logLevel);
			// The time is taken when the entry is queued, not when it is later written out.
			logInfo.setRecordLogTime(DateUtil.getSystemDateTimeString());
			logInfo.setLogConent(formatContent(msg));
			LogTaskObject.getInstance().addLogTask(logInfo);
		}
	}

	private static String formatContent(String msg) {
		// Each stored entry ends with a newline. A null msg becomes "null\n" through string
		// concatenation, whereas changString turns it into an empty string for logcat.
		return msg + "\n";
	}
	


	public static void d(String TAG, String msg, boolean saveToFile) {
		// The message is emitted only when Debug's value is at least the threshold's value, so a
		// threshold with a higher value silences this call in logcat and in the file.
		if (LogLevel.Debug.getValue() >= level.getValue()) {
			Log.d(TAG, changString(msg));
			addLogInfoTask(LogLevel.Debug, msg, saveToFile);
		}

	}
	
	

	public static LogLevel getLevel() {
		return level;
	}
	
	public static void i(String TAG, String msg, boolean saveToFile) {
		if (LogLevel.Info.getValue() >= level.getValue()) {
			Log.i(TAG, changString(msg));
			addLogInfoTask(LogLevel.Info, msg, saveToFile);
		}
	}
	
	public static void v(String TAG, String msg, boolean saveToFile) {
		if (LogLevel.Verbose.getValue() >= level.getValue()) {
			Log.v(TAG, changString(msg));
			addLogInfoTask(LogLevel.Verbose, msg, saveToFile);
		}
	}
	/**
	 * 初始化日志工具类的参数
	 * @param dir 日志存储目录
	 * @param size 单个日志文件的最大值
	 * @param log_level 日志等级
	 */
	public static void initLogger(String dir, Long size, LogLevel log_level){
		// The directory and size both go to LogManager; setLogDir and setLogFileMaxSize pass null
		// for the setting they leave out.
		LogManager.getInstance().init(dir, size);
		level = log_level;
	}
	
	public static void setLevel(LogLevel aLevel) {
		level = aLevel;
	}

	
	/**
	 * 设置日志存储目录
	 * @param dir
	 */
	public static void setLogDir(String dir){
		LogManager.getInstance().init(dir, null);
	}
	
	/**
	 * 设置单个日志文件的最大值
	 * @param size
	 */
	public static void setLogFileMaxSize(Long size){
		LogManager.getInstance().init(null, size);
	}
	
	/**
	 * Warn and Error take no saveToFile flag, so every call that passes the check is queued for
	 * the file.
	 */
	public static void w(String TAG, String msg) {
		if (LogLevel.Warn.getValue() >= level.getValue()) {
			Log.w(TAG, changString(msg));
			addLogInfoTask(LogLevel.Warn, msg, true);
		}
	}

	public static void e(String TAG, String msg) {
		if (LogLevel.Error.getValue() >= level.getValue()) {
			Log.e(TAG, changString(msg));
			addLogInfoTask(LogLevel.Error, msg, true);
		}
	}

	
	/**
	 * @param TAG
	 * @param msg
	 * @param tr
	 */

	public static void e(String TAG, String msg, Throwable tr) {
			if (LogLevel.Error.getValue() >= level.getValue()) {
			if (tr != null) {
				Log.e(TAG, changString(msg), tr);
				// 异常信息的具体存储
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The stack trace is printed into memory. The file entry holds only this trace
				// text, while msg goes to logcat alone.
				tr.printStackTrace(new PrintStream(baos));
				addLogInfoTask(LogLevel.Error, baos.toString(), true);
			} else {
				Log.e(TAG, changString(msg));
				addLogInfoTask(LogLevel.Error, msg, true);
			}
		}
		
	}
	
	/**
	 * @param TAG
	 * @param msg
	 * @param tr
	 */

	public static void i(String TAG, String msg, Throwable tr) {
			// This overload is gated by the Info threshold, yet it writes with Log.e and queues at
			// Error level, just as e with a Throwable does.
			if (LogLevel.Info.getValue() >= level.getValue()) {
			if (tr != null) {
				Log.e(TAG, changString(msg), tr);
				// 异常信息的具体存储
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				tr.printStackTrace(new PrintStream(baos));
				addLogInfoTask(LogLevel.Error, baos.toString(), true);
			} else {
				Log.e(TAG, changString(msg));
				addLogInfoTask(LogLevel.Error, msg, true);
			}
		}

	}
	

	public static void w(String TAG, String msg, Throwable tr) {
		if (LogLevel.Warn.getValue() >= level.getValue()) {
			if (tr != null) {
				Log.w(TAG, changString(msg), tr);
				// 异常信息的具体存储
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				tr.printStackTrace(new PrintStream(baos));
				addLogInfoTask(LogLevel.Warn, baos.toString(), true);
			} else {
				Log.w(TAG, changString(msg));
				addLogInfoTask(LogLevel.Warn, msg, true);
			}
		}
	}
	
	public static String changString(String msg) {
		// Returns an empty string for null so logcat never receives a null message; any other
		// value passes through unchanged.
		if (msg == null) {
			return "";
		} else {
			return msg;
		}
	}
}
