/*
 * Database error type that passes an error code, message and optional cause up to ServiceException
 * and can also carry the SQLiteDatabase involved.
 */
package com.zalbera.service.db.exception;

import android.database.sqlite.SQLiteDatabase;

import com.zalbera.service.exception.ServiceException;

/**
 * 数据库操作异常
 * 
 */
public class DaoException extends ServiceException {

	private static final long serialVersionUID = 1L;

	/**
	 * 数据库操作
	 */
	private SQLiteDatabase database;

	/**
	 * Returns null unless setDatabase was called, since no constructor assigns the field.
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

	public DaoException(int errorCode, String detailMessage, Throwable throwable) {
		super(errorCode, detailMessage, throwable);
	}

	public DaoException(int errorCode, String detailMessage) {
		super(errorCode, detailMessage);
	}

	public DaoException(int errorCode, Throwable throwable) {
		super(errorCode, throwable);
	}

	/**
	 * Leaves code, message and cause to whatever ServiceException's no-argument constructor sets.
	 */
	public DaoException() {
	}

}
