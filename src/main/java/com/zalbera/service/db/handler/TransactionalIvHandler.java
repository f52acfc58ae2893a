/*
 * Dynamic-proxy handler that forwards each call to a target object and wraps calls to
 * DbTransactional-annotated methods in a transaction. The transaction runs on the SQLiteDatabase
 * of the DaoManager that DaoManagerFactory caches for the given path. Exceptions from the target
 * are logged and swallowed, and null is returned for that call.
 */
package com.zalbera.service.db.handler;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;

import com.zalbera.service.db.DaoManagerFactory;
import com.zalbera.service.db.annotations.DbTransactional;
import com.zalbera.service.db.manager.DaoManager;
import com.zalbera.service.log.Logger;
import com.zalbera.service.pool.ThreadUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 数据库事务
 *
 */
public class TransactionalIvHandler implements InvocationHandler {
	private static final String TAG = TransactionalIvHandler.class.getName();

	private Object target;
	private SQLiteDatabase database;

	/**
	 * constructor
	 * 
	 * @param target
	 */
	public TransactionalIvHandler(Object target, String databasePath) {
		this.target = target;
		DaoManager daoManger = DaoManagerFactory.getDaoManger(databasePath);
		// This keeps the handle that is current at construction. A later reOpenDatabase on the
		// same manager assigns a new handle, and this field does not pick it up.
		this.database = daoManger.getDatabase();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {

		Object retValue = null;
		if (database == null) {
			Logger.e(TAG, "database is null");
			return null;
		}
		method.getAnnotations();
		// With java.lang.reflect.Proxy, this is the interface method, so the annotation has to be
		// on the interface declaration.
		if (method.isAnnotationPresent(DbTransactional.class)) {
			try {
				database.beginTransaction();
				retValue = method.invoke(target, args);
				// This is reached only if the target returns normally. Otherwise endTransaction in
				// the finally block rolls the work back.
				database.setTransactionSuccessful();
			} catch (SQLiteDatabaseLockedException e) {
				Logger.e(TAG, "database is locked.", e);
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			} finally {
				try {
					database.endTransaction();
				} catch (SQLiteDatabaseLockedException e) {
					Logger.e(TAG, "database is locked.", e);
					// When ending the transaction hits a lock, the thread waits 50 ms and the call
					// returns. The end is not retried.
					ThreadUtil.sleepCurrentThread(50);
				}
			}
		} else {
			try {
				retValue = method.invoke(target, args);
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			}
		}
		return retValue;
	}

}
