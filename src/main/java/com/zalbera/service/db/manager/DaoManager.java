/*
 * Owns one SQLiteDatabase for a file path and a cache of BaseDao helpers keyed by implementation
 * class. The constructor opens the database, creating the parent directory first. Open, close,
 * reopen and getDataHelper lock on the instance. Closing clears the helper cache, so helpers
 * fetched after a reopen are initialised against the new handle. databaseLock is an empty array
 * that is only handed out through its getter.
 */
package com.zalbera.service.db.manager;

import android.database.sqlite.SQLiteDatabase;

import com.zalbera.service.base.ProtoFactory;
import com.zalbera.service.db.base.BaseDao;
import com.zalbera.service.db.exception.DaoException;
import com.zalbera.service.exception.ServiceExceptionCode;
import com.zalbera.service.log.Logger;
import com.zalbera.service.utils.file.FileUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 数据库管理者类（为了提升数据库效率）
 * 
 */
public class DaoManager {
	/**
	 * TAG
	 */
	private static final String TAG = DaoManager.class.getName();
	/**
	 * 数据库实例
	 */
	private SQLiteDatabase database;
	/**
	 * 数据库锁
	 */
	private byte[] databaseLock = new byte[0];
	/**
	 * dao helper集合
	 */
	private ConcurrentMap<Class<?>, BaseDao<?, Long>> daoMap = new ConcurrentHashMap<Class<?>, BaseDao<?, Long>>();
	/**
	 * 数据库路径
	 */
	private String databasePath;

	/**
	 * 构造函数
	 * 
	 * @param databasePath
	 *            数据库路径
	 */
	public DaoManager(String databasePath) {
		this.databasePath = databasePath;
		openDatabase();
	}

	/**
	 * 根据数据库路径来打开数据库
	 * 
	 * @return DaoManager 数据库管理者实例
	 */
	private synchronized DaoManager openDatabase() {
		if (this.databasePath == null) {
			// A null path fails here, before anything touches the file system.
			throw new DaoException(
					ServiceExceptionCode.databaseNullCode.getCodeValue(),
					"databasePath is null");
		}
		// A second open of an already open database only logs a warning and keeps the current
		// handle.
		if (isDatabaseIsOpen()) {
			Logger.w(TAG, "database is already open.");
			return this;
		}
		File dataFile = new File(databasePath);
		if (!FileUtil.makeDir(dataFile.getParentFile())) {
			throw new DaoException(ServiceExceptionCode.initFileCode.getCodeValue(),
					"create databse dir " + dataFile.getPath() + " failed");
		}
		// A null cursor factory selects the default. The file is created if it does not exist.
		this.database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
		Logger.d(TAG, "database open success.", true);

		return this;
	}

	/**
	 * 关闭数据库
	 */
	public synchronized void closeDatabase() {

		if (database == null) {
			Logger.d(TAG, "database is null.", false);
			return;
		}
		if (database.isOpen()) {
			database.close();
			Logger.d(TAG, "database closed success.", true);
		} else {
			Logger.e(TAG, "datababase is already closed.");

		}
		// The helper cache is cleared even when the handle was already closed, because the cached
		// helpers were initialised with that handle.
		daoMap.clear();
	}
	
	/**
	 * 获取数据操作类实例
	 * 
	 * @param clazzdaoImpl
	 *            操作类
	 * @param cls
	 *            映射的JavaBean类型
	 * @return 操作类实例
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends BaseDao<M, Long>, M> T getDataHelper(
			Class<T> clazzdaoImpl, Class<M> cls) {
		BaseDao<M, Long> dataHelper = (BaseDao<M, Long>) daoMap
				.get(clazzdaoImpl);
		if (dataHelper == null) {
			dataHelper = ProtoFactory.createInstance(clazzdaoImpl);
			// A helper is created once per implementation class and reused on later calls until
			// closeDatabase clears the cache.
			daoMap.putIfAbsent(clazzdaoImpl, dataHelper);
		}
		if (!dataHelper.isInit()) {
			// init runs only while the helper reports it is not initialised, so a later cls
			// argument is ignored. For example, getDataHelper(X.class, A.class) followed by
			// getDataHelper(X.class, B.class) returns the helper bound to A.
			dataHelper.init(cls, database);
		}
		return (T) dataHelper;
	}

	/**
	 * 获取数据库实例
	 * 
	 * @return 数据库实例
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * 获取数据库锁
	 * 
	 * @return 数据库锁
	 */
	public byte[] getDatabaseLock() {
		return databaseLock;
	}

	/**
	 * 获取数据库路径
	 * 
	 * @return 数据库路径
	 */
	public String getDatabasePath() {
		return databasePath;
	}

	/**
	 * 数据库是否打开
	 * 
	 * @return 为true时表示已经打开，否则未打开
	 */
	public boolean isDatabaseIsOpen() {
		if (database == null) {
			return false;
		}
		return database.isOpen();

	}

	/**
	 * 重新打开数据库
	 * 
	 * @return DaoManager管理者实例
	 */
	public synchronized DaoManager reOpenDatabase() {
		Logger.i(TAG, "reopen database:" + this.database, true);
		// closeDatabase leaves the old handle closed, so openDatabase does not take its
		// already-open early return and opens a new handle from databasePath.
		this.closeDatabase();
		this.openDatabase();
		return this;
	}

	/**
	 * 设置数据库路径
	 * 
	 * @param databasePath
	 *            数据库路径
	 */
	public void setDatabasePath(String databasePath) {
		// A new path only takes effect on the next reOpenDatabase, because the constructor opens
		// the database only once.
		this.databasePath = databasePath;
	}
	


}
