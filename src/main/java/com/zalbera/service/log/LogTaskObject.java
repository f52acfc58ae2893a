/*
 * Single background worker that drains a queue of LogInfo entries into LogManager.saveLogInfo one
 * at a time, so addLogTask only enqueues and returns.
 */
package com.zalbera.service.log;

import android.util.Log;

import com.zalbera.service.pool.interfaces.IRunnableExecuteWork;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 日志记录线程
 */
public class LogTaskObject implements IRunnableExecuteWork {

    private static LogTaskObject logTaskObject;

    private LinkedBlockingQueue<LogInfo> logInfoQueue=new LinkedBlockingQueue<LogInfo>();

    private boolean isRunning=true;

    private static final String TAG=LogTaskObject.class.getSimpleName();

    public static synchronized LogTaskObject getInstance(){

	if (logTaskObject==null) {
	    logTaskObject=new LogTaskObject();
	}

	return logTaskObject;

    }

    public void addLogTask(LogInfo logInfo){
	// The queue is unbounded, so add does not block; LinkedBlockingQueue rejects null with
	// NullPointerException.
	this.logInfoQueue.add(logInfo);
    }

    public boolean isRunning() {
	return isRunning;
    }

    @Override
    public void run() {
        Log.i(TAG, "log thread start.");
	LogManager logManager=LogManager.getInstance();
	LogInfo logInfo=null;
	// take blocks while the queue is empty, so setRunning(false) stops the loop only once another
	// entry arrives or the thread is interrupted.
	while (isRunning()) {
       Log.i(TAG, "log thread running.");
	    try {
		logInfo=logInfoQueue.take();
	    } catch (InterruptedException e) {
		e.printStackTrace();
		// 未取到新日志时不重复保存上一条
		logInfo=null;
	    }
	    if (logInfo!=null) {
		logManager.saveLogInfo(logInfo);
	    }
	}
	Log.i(TAG, "log thread end.");
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

}
