/*
 * Writes log entries as appended text lines to per-day files under three folders, log, warn and
 * error, below the external-storage log root. The single instance creates the folders, prunes old
 * files and opens the day's files when it is constructed. saveLogInfo then, under the instance
 * lock, reopens the files when the date string changes and rolls a file to a numbered sibling once
 * it reaches the size limit, and it appends outside the lock. Error and warn entries go to their
 * own folder and also to the normal log.
 */
package com.zalbera.service.log;

import android.os.Environment;
import android.util.Log;

import com.zalbera.service.utils.common.io.FileUtils;
import com.zalbera.service.utils.date.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日志文件管理器负责日志文件的创建操作 <UL>
 * <li>提供日志文件的创建</li>
 * <li>日志文件大小检查</li>
 * <li>初始化日志目录和保存日志文件</li>
 * </UL>
 */
public class LogManager {

	private static final String LOG_FILTER = LogManager.class.getClass().getSimpleName();

	/**
	 * Days kept by deleteLogFile for normal and warn logs; errors keep 30.
	 */
	public static final Integer saveLogDate = 7;
	public static final Integer saveErrorLogDate = 30;

	private static LogManager logManager;

	private static final String TAG = LogManager.class.getSimpleName();

	/**
	 * 日志存储根目录
	 */
	public String logDirPath = Environment.getExternalStorageDirectory() + "/log";

	public String normalLogDirPath;// 普通日志目录
	public String warnLogDirPath;// 警告日志目录
	public String errorLogDirPath;// 错误日志目录

	/**
	 * 当前可写的日志文件
	 */
	private File logFile;

	/**
	 * 当前可写的错误日志文件
	 */
	private File errorLogFile;

	/**
	 * 当前可写的警告日志文件
	 */
	private File warnLogFile;

	/**
	 * 当前日志文件对应的日期(yyyyMMdd)
	 */
	private String logDate;

	/**
	 * 每一个日志文件允许的最大值
	 */
	private Long logFileMaxSize;

	/**
	 * 判断日志文件大小是否小于允许的最大值
	 */
	private boolean checkFileSzie(File logFile) {
		// A file that does not exist yet has length 0, so it passes.
		if (logFile.length() < logFileMaxSize) {
			return true;
		}
		return false;
	}

	private File createNextFile(File logFile, String logDirPath) {

		String fileName = logFile.getName();

		// Names are assumed to start with an eight-character yyyyMMdd date, as getLogFile and this
		// method produce them.
		String dateString = fileName.substring(0, 8);
		int n = fileName.indexOf("(");
		int m = 0;
		String strNum = "";

		// 文件名中带序号时取出序号，新文件序号加一
		if (n != -1) {
			m = fileName.indexOf(")");
			strNum = fileName.substring(n + 1, m);
			// Example: yyyyMMdd(3).log gives 3, so the next name is yyyyMMdd(4).log; a name
			// without a bracket starts at yyyyMMdd(1).log.
			m = Integer.parseInt(strNum);
		}
		StringBuilder dateSb = new StringBuilder(logDirPath);
		dateSb.append("/");
		dateSb.append(dateString);
		dateSb.append("(");
		dateSb.append(m + 1);
		dateSb.append(")");
		dateSb.append(".log");

		// Only a path is built here; nothing is created on disk.
		File newLogFile = new File(dateSb.toString());

		return newLogFile;
	}

	public static synchronized LogManager getInstance() {
		if (logManager == null) {
			logManager = new LogManager();
		}

		return logManager;
	}

	private static File getLogFile(Date date, String logDirPath) {

		File baseLogDir = new File(logDirPath);

		// listFiles is null when the folder is missing, which is treated as no file for the date.
		File[] fileList = baseLogDir.listFiles();
		List<File> fileListTmp = new ArrayList<File>();

		String dateString = DateUtil.getDateString(date, "yyyyMMdd");
		if (fileList != null) {
			for (File file : fileList) {
				String fileName = file.getName();
				if (fileName.startsWith(dateString)) {
					fileListTmp.add(file);
				}
			}
		}

		File findFile = null;

		if (fileListTmp.size() > 0) {
			if (fileListTmp.size() == 1) {
				findFile = fileListTmp.get(0);
			} else {
				int num = 0;
				String fileName = null;
				int n = 0;
				int m = 0;
				String strNum = "";

				// The result is the last bracketed name in listFiles order, which is unsorted; an
				// unbracketed file among several is never chosen, and with no bracketed name at
				// all the result stays null.
				for (File file : fileListTmp) {
					fileName = file.getName();
					n = fileName.indexOf("(");

					if (n != -1) {
						m = fileName.indexOf(")");
						strNum = fileName.substring(n + 1, m);
						num = Integer.parseInt(strNum);

						if (num >= 0) {
							findFile = file;
						}
					}
				}
			}
		} else {
			// No file for the date yet, so start with yyyyMMdd.log.
			StringBuilder dateSb = new StringBuilder(logDirPath);
			dateSb.append("/");
			dateSb.append(dateString);
			dateSb.append(".log");
			findFile = new File(dateSb.toString());
		}

		return findFile;
	}

	private boolean isBeforeDateCreate(File file, Date curDate) {
		Date date = new Date(file.lastModified());
		if (date.before(curDate)) {
			return true;
		}

		return false;
	}

	/**
	 * 创建本地日志文件目录
	 * 
	 */
	private static void makeDir(String logDirPath) {

		File directory = new File(logDirPath);

		if (directory.exists()) {
			Log.i(TAG, LOG_FILTER + " logDirPath:" + directory + " 已经存在,不需要创建日志文件目录.", null);
		} else {
			Log.i(TAG, LOG_FILTER + " logDirPath:" + directory + " 不存在,创建日志文件目录.", null);
			// mkdirs also creates missing parents, such as the log root, in one call.
			directory.mkdirs();
		}
	}

	/**
	 * 本地数据字符串到文件系统
	 * 
	 */
	private boolean saveLogInfoToFile(String logStrings, File saveFile) {
		boolean isSuc = false;
		try {
			FileUtils.writeStringToFile(saveFile, logStrings, "UTF-8", true);
			isSuc = true;
		} catch (Throwable e) {
			e.printStackTrace();

		}

		return isSuc;
	}

	private File[] searchFilelist(File directory, Date curDate) {
		File[] fileList = directory.listFiles();
		List<File> fileListTmp = new ArrayList<File>();
		if (fileList != null) {
			for (File file : fileList) {

				if (isBeforeDateCreate(file, curDate)) {
					fileListTmp.add(file);
				}
			}
		}
		File[] fileArray = new File[fileListTmp.size()];

		return fileListTmp.toArray(fileArray);
	}

	/**
	 * 本地数据文件删除
	 * 
	 */
	public List<File> deleteFiles(File[] files) {
		List<File> fileNames = new ArrayList<File>();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {

					if (f.delete()) {
						Log.i(TAG, LOG_FILTER + " " + f.getName() + " 删除成功.", null);
						fileNames.add(f);
					} else {
						Log.i(TAG, LOG_FILTER + " " + f.getName() + " 删除失败.", null);
					}
				} else if (f.isDirectory()) {
					Log.i(TAG, LOG_FILTER + " 正常情况不会进入这个分支.", null);

					// Files inside a subfolder are deleted but the subfolder stays, and the
					// recursive result is not added to the returned list.
					File[] delFiles = f.listFiles();
					deleteFiles(delFiles);
				}
			}

		}
		Log.i(TAG, LOG_FILTER + " delete file List:" + fileNames + ".", null);

		return fileNames;
	}

	/**
	 * 删除过期日志文件
	 * 
	 * @param logDirPath
	 *            日志路径
	 * @param saveDate
	 *            保存的天数
	 */
	public void deleteLogFile(String logDirPath, int saveDate) {
		Calendar calendar = DateUtil.getSystemCalendar(); // 得到日历
		// With saveDate 7 the cutoff is six days before the calendar's time; every entry last
		// modified before that instant is removed, folders by way of their files.
		calendar.add(Calendar.DAY_OF_YEAR, -(saveDate - 1)); // 把日期往前推 saveDate - 1 天
		Date curDate = calendar.getTime();
		File[] files = searchFilelist(new File(logDirPath), curDate);
		deleteFiles(files);
	}

	public String getLogDirPath() {
		return logDirPath;
	}

	public Long getLogFileMaxSize() {
		return logFileMaxSize;
	}

	private LogManager() {
		// 2 MiB times 5 gives 10,485,760 bytes; logDirPath is already set here because field
		// initializers run before this body.
		this.logFileMaxSize = (2 * 1024 * 1024) * 5L;
		init(logDirPath, logFileMaxSize);
	}

	public void init(String logDirPath, Long logFileMaxSize) {

		// 初始化日志保存文件夹
		if (logDirPath != null) {
			this.normalLogDirPath = logDirPath + "/" + "log";// 普通日志目录
			this.warnLogDirPath = logDirPath + "/" + "warn";// 警告日志目录
			this.errorLogDirPath = logDirPath + "/" + "error";// 错误日志目录
			// Folders are created before pruning and before any file is opened.
			makeDir(normalLogDirPath);
			makeDir(warnLogDirPath);
			makeDir(errorLogDirPath);
			deleteOldLogFiles();
		}
		// Null or 0 keeps the current limit.
		if (logFileMaxSize != null && logFileMaxSize != 0) {
			this.logFileMaxSize = logFileMaxSize;
		}
		openTodaysLogFiles();
	}

	private void deleteOldLogFiles() {
		deleteLogFile(normalLogDirPath, saveLogDate);
		deleteLogFile(warnLogDirPath, saveLogDate);
		deleteLogFile(errorLogDirPath, saveErrorLogDate);
	}

	/**
	 * 获得今天的日志文件写入操作
	 */
	private void openTodaysLogFiles() {
		// Stores the date string that saveLogInfo compares against to detect a new day.
		this.logDate = DateUtil.getDateString(DateUtil.getSystemDateTime(), "yyyyMMdd");
		this.logFile = getLogFile(DateUtil.getSystemDateTime(), normalLogDirPath);
		this.errorLogFile = getLogFile(DateUtil.getSystemDateTime(), errorLogDirPath);
		this.warnLogFile = getLogFile(DateUtil.getSystemDateTime(), warnLogDirPath);
	}

	/**
	 * 保存日志信息
	 */
	public boolean saveLogInfo(LogInfo logInfo) {
		boolean isSuccess = false;
		if (logInfo == null) {
			Log.i(TAG, LOG_FILTER + " logInfo:" + logInfo + " 为空,存入日志文件失败.", null);
			return isSuccess;
		}

		synchronized (this) {
			// On the first entry of a new day, old files are pruned and the file for each level is
			// looked up again.
			if (!DateUtil.getDateString(DateUtil.getSystemDateTime(), "yyyyMMdd").equals(this.logDate)) {
				deleteOldLogFiles();
				openTodaysLogFiles();
			}
			// Only the file for the entry's own level is size-checked, so the normal log is rolled
			// only when a normal entry arrives, even though every entry is written there.
			if (logInfo.getLevel() == LogLevel.Error) {// 错误日志
				// Null arises when getLogFile found several files for the day but none with a
				// bracket.
				if (this.errorLogFile == null) {
					this.errorLogFile = getLogFile(DateUtil.getSystemDateTime(), errorLogDirPath);
				} else {
					if (!checkFileSzie(this.errorLogFile)) {
						this.errorLogFile = createNextFile(this.errorLogFile, errorLogDirPath);
					}
				}
			} else if (logInfo.getLevel() == LogLevel.Warn) {//警告日志
				if (this.warnLogFile == null) {
					this.warnLogFile = getLogFile(DateUtil.getSystemDateTime(), warnLogDirPath);
				} else {
					if (!checkFileSzie(this.warnLogFile)) {
						this.warnLogFile = createNextFile(this.warnLogFile, warnLogDirPath);
					}
				}
			} else {// 正常日志
				if (this.logFile == null) {
					this.logFile = getLogFile(DateUtil.getSystemDateTime(), normalLogDirPath);
				} else {
					if (!checkFileSzie(this.logFile)) {
						this.logFile = createNextFile(this.logFile, normalLogDirPath);
					}
				}
			}
		}
		
		//错误日志和警告日志保存一份到另外的目录
		if(logInfo.getLevel() == LogLevel.Error){
			// Line format is record time, space, level name, arrow and text, for example "t Error
			// --> msg"; no line separator is added here.
			this.saveLogInfoToFile(logInfo.getRecordLogTime() + " " + logInfo.getLevel().name() + " --> "
					+ logInfo.getLogConent(), this.errorLogFile);
		}else if(logInfo.getLevel() == LogLevel.Warn){
			this.saveLogInfoToFile(logInfo.getRecordLogTime() + " " + logInfo.getLevel().name() + " --> "
					+ logInfo.getLogConent(), this.warnLogFile);
		}

		// Every entry, whatever its level, reaches the normal log, and only this write decides the
		// return value.
		isSuccess = this.saveLogInfoToFile(logInfo.getRecordLogTime() + " " + logInfo.getLevel().name() + " --> "
		    + logInfo.getLogConent(), this.logFile);

		return isSuccess;
	}

	public void setLevel(LogLevel level) {
		Logger.setLevel(level);
	}

	public void setLevel(String level) {
		// The string must match a LogLevel constant name exactly, or valueOf throws
		// IllegalArgumentException.
		Logger.setLevel(LogLevel.valueOf(level));
	}
}
