/*
 * Keeps one DaoManager per database path in a static concurrent map, building and opening it on
 * first request and closing and evicting it in destory. Both methods lock on the class, so
 * creation and removal for a path do not interleave with each other. getDaoManagerCache returns
 * the live map itself, not a snapshot.
 */
package com.zalbera.service.db;

import com.zalbera.service.db.manager.DaoManager;
import com.zalbera.service.log.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 数据库管理工厂类
 *
 */
public class DaoManagerFactory {
	/**
	 * TAG
	 */
	private static final String TAG = DaoManagerFactory.class.getSimpleName();
	/**
	 * DaoManager缓存
	 */
	private static ConcurrentMap<String, DaoManager> daoManagerCache = new ConcurrentHashMap<String, DaoManager>();

	/**
	 * 销毁数据库管理器，同时丛dao管理器列表删除
	 * 
	 * @param databasePath
	 */
	public synchronized static void destory(String databasePath) {
		DaoManager daoManager = daoManagerCache.get(databasePath);
		if (daoManager != null) {
			// The database is closed before the entry is removed, so a concurrent caller of
			// getDaoManger waits on the class lock and never receives a manager in the middle of
			// closing.
			daoManager.closeDatabase();
			daoManagerCache.remove(databasePath);
		}

	}

	/**
	 * 获取DaoManager缓存
	 * 
	 * @return
	 */
	public static ConcurrentMap<String, DaoManager> getDaoManagerCache() {
		return daoManagerCache;
	}

	public synchronized static DaoManager getDaoManger(String databasePath) {

		Logger.i(TAG, "execute getDaoManger method.databasePath = "
				+ databasePath, false);
		DaoManager daoManager = daoManagerCache.get(databasePath);
		if (daoManager == null) {
			// The DaoManager constructor opens the database at once, so a null path or a failed
			// directory creation throws DaoException out of this call and nothing is cached.
			daoManager = new DaoManager(databasePath);
			daoManagerCache.putIfAbsent(databasePath, daoManager);
		}
		return daoManager;
	}
}
