/*
 * Checks tables of a real database against a reference schema built in memory from configured
 * CREATE statements. Missing tables are created, and tables whose column name/type sets differ are
 * dropped and recreated. A pass flag keyed by user id, version and table is stored in
 * SharedPreferences, so a table is checked once per key. The static setters and createMemeryDb
 * have to run before dbCheck, and releaseDb discards the reference database. The static state is
 * shared by every instance.
 */
package com.zalbera.service.db.manager;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zalbera.service.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbCheckUtils {
	private static final String TAG = "DbCheckUtils";
	/**
	 * In-memory reference schema, created lazily by createMemeryDb and reset to null by releaseDb.
	 */
	private static SQLiteDatabase newDatabase = null;
	private static List<String> tableCreateList = null;
	private static SharedPreferences preferences = null;
	private static String newVersion = null;
	private static String userId = null;
	/**
	 * Value written to SharedPreferences once a table has passed the check.
	 */
	private static final String CHECK_OK = "200";

	public static List<String> getTableCreateList() {
		return tableCreateList;
	}

	public static void setNewVersion(String newVersion) {
		DbCheckUtils.newVersion = newVersion;
	}

	public static void setSharedPreferences(SharedPreferences preference) {
		DbCheckUtils.preferences = preference;
	}

	public static void setTableCreateList(List<String> createList) {
		DbCheckUtils.tableCreateList = createList;
	}

	public static void setUserId(String user_id) {
		DbCheckUtils.userId = user_id;
	}

	public static void createMemeryDb() {
		Logger.i(TAG, "createMemeryDb start", false);
		if (tableCreateList == null || tableCreateList.isEmpty()) {
			Logger.i(TAG, "createMemeryDb tableCreateList is null", false);
			return;
		}

		if (newDatabase == null) {
			Logger.i(TAG, "createMemeryDb new database", false);
			// SQLiteDatabase.create(null) opens a database that lives only in memory.
			newDatabase = SQLiteDatabase.create(null);
		}

		for (String sql : tableCreateList) {
			// Line breaks are flattened to spaces and each entry runs as one statement. Blank
			// entries are skipped, and a failing statement is logged so the remaining tables are
			// still created.
			sql = sql.replaceAll("\r\n", " ").replaceAll("\n", " ");
			if (!"".equals(sql.trim())) {
				try {
					newDatabase.execSQL(sql);
				} catch (SQLException e) {
					Logger.w(TAG, "createMemeryDb 执行sql语句异常:" + sql + "\n" + e.toString());

				}
			}

		}
		Logger.i(TAG, "createMemeryDb end", false);
	}

	/**
	 * 创建新表
	 * 
	 * @param createSql
	 * @param table
	 * @param database
	 * @param isNeedDeleteOld
	 *            是否需要删除原来的表
	 */
	private boolean createNewTable(String createSql, String table, SQLiteDatabase database, boolean isNeedDeleteOld) {

		if (database == null || createSql == null) {
			Logger.i(TAG, "createNewTable database == null or sql == null", false);
			return false;
		}
		// Drop and create share one transaction, so if the create fails the drop is rolled back
		// and the old table is kept.
		database.beginTransaction();
		try {

		Logger.i(TAG, "createNewTable tableName:" + table + " ,isNeedDeleteOld:" + isNeedDeleteOld
				+ " ,sql:" + createSql, true);
		if (isNeedDeleteOld) {

			String dropSql = "DROP TABLE " + table.trim();
			database.execSQL(dropSql);
		}
		Logger.i(TAG,
				"createNewTable tableName:" + table + " ,old table eixst status:"
						+ isTableExist(table, database), false);
		database.execSQL(createSql);
		database.setTransactionSuccessful();
		} finally {
		// If execSQL throws, endTransaction still runs, the transaction is rolled back and the
		// exception propagates.
		database.endTransaction();
		}
		return false;
	}

	private String getNewTableCreateSql(String table, SQLiteDatabase database) {
		// The create statement of the table in the reference (in-memory) schema, or null.
		if (database == null || table == null) {
			return null;
		}
		Cursor c = null;
		try {
			// sqlite_master holds the original CREATE text of each table. If the reference schema
			// has no such table, null is returned and createNewTable returns without changing
			// anything.
			c = database.rawQuery("select sql from sqlite_master where type = 'table' and name = ?",
					new String[] { table.trim() });
			return c.moveToFirst() ? c.getString(0) : null;
		} catch (Exception e) {
			Logger.w(TAG, "getNewTableCreateSql exception:" + e.toString());
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private String getPrefsKey(String table) {
		// String.valueOf and append turn null parts into "null". For example, user "u1", version
		// "2.0" and table "msg" give "u1_2.0_msg".
		StringBuilder sb = new StringBuilder(String.valueOf(userId)).append("_").append(newVersion).append("_")
				.append(table);
		return sb.toString();

	}

	private Map<String, String> getTableColMap(String table, SQLiteDatabase database) {

		if (database == null || table == null) {
			Logger.i(TAG, "getTableColMap database == null or tableName == null", false);
			return null;
		}

		Cursor c = null;
		Map<String, String> retMap = null;
		try {
			// table_info yields one row per column with its name and declared type.
			String sql = "PRAGMA table_info(" + table.trim() + ")";
			c = database.rawQuery(sql, null);
			if (c != null) {
				retMap = new HashMap<String, String>();
				// Each column becomes a "name-type" key, for example id INTEGER becomes
				// "id-INTEGER". When there are no rows, the first getString throws, the exception
				// is caught below, and the empty map is returned.
				c.moveToFirst();
				int nameIndex = c.getColumnIndex("name");
				int typeIndex = c.getColumnIndex("type");

				while (true) {
					String colName = c.getString(nameIndex);
					String colType = c.getString(typeIndex);
					if (colName != null && colName != null) {
						StringBuilder sb = new StringBuilder(colName);
						sb.append("-").append(colType);
						String info = sb.toString();
						retMap.put(info, info);
					}
					if (!c.moveToNext()) {
						break;
					}
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.w(TAG, "getTableColMap exception....");
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
		return retMap;
	}

	private boolean isTableEqual(String table, Map<String, String> oldMap, Map<String, String> newMap) {
		// Missing or empty column maps count as equal, so dbCheck rebuilds nothing in that case.
		if (oldMap == null || oldMap.isEmpty() || newMap == null || newMap.isEmpty()) {
			Logger.i(TAG, "isTableEqual table:" + table + "localTableColMap or newTableColMap is null", false);
			return true;
		}

		Logger.i(TAG, "isTableEqual table:" + table + " ,localTableColMap:" + oldMap.toString(), true);
		Logger.i(TAG, "isTableEqual table:" + table + " ,newTableColMap:" + newMap.toString(), true);
		int oldSize = oldMap.size();
		int newSize = newMap.size();
		// Because type is part of each key, old {id-INTEGER, name-TEXT} against new {id-INTEGER,
		// name-VARCHAR} has equal sizes but fails the key loop on "name-VARCHAR".
		if (oldSize != newSize) {
			Logger.i(TAG, "isTableEqual table:" + table + "," + "newSize:" + newSize + " != oldSize:" + oldSize, true);
			return false;
		}

		for (String col : newMap.keySet()) {
			String newColValue = newMap.get(col);
			String oldColValue = oldMap.get(col);
			if (newColValue == null || !newColValue.equals(oldColValue)) {

				Logger.i(TAG, "isTableEqual table:" + table + "," + "newColValue:" + newColValue
						+ " not equal locaCollValue:" + oldColValue, true);
				return false;
			}
		}

		return true;
	}

	private boolean isTableExist(String table, SQLiteDatabase database) {
		if (database == null || table == null) {
			Logger.i(TAG, "isTableExist database == null or tableName == null", false);
			return false;
		}

		Cursor c = null;
		boolean ret = false;
		try {
			// Counts matching rows in sqlite_master; a count above zero means the table exists.
			c = database.rawQuery("select count(*) as c from Sqlite_master where type ='table' and name = ? ",
					new String[] { table.trim() });
			if (c != null) {
				if (c.moveToNext()) {
					if (c.getInt(0) > 0) {
						ret = true;
					}
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.w(TAG, "isTableExist exception....");
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}

		return ret;
	}

	private boolean isTableHadCheck(String table) {
		if (preferences == null || table == null) {
			return false;
		}

		String key = getPrefsKey(table);
		// The empty default never matches CHECK_OK, so a table with no saved flag counts as not
		// yet checked.
		String value = preferences.getString(key, "");
		boolean ret = false;
		if (value != null && CHECK_OK.equals(value)) {
			ret = true;
		}
		Logger.i(TAG, "isTableHadCheck tableName:" + table + " ,ret:" + ret, false);
		return ret;
	}

	private void saveTableCheckTag(String table, String value) {
		if (preferences == null || table == null || value == null) {
			return;
		}

		String key = getPrefsKey(table);
		// commit writes the flag synchronously before the method returns.
		preferences.edit().putString(key, value).commit();
		Logger.i(TAG, "saveTableCheckTag tableName:" + table + " ,value:" + value, false);
	}

	public void dbCheck(String table, SQLiteDatabase database) {

		if (database == null || table == null) {
			Logger.i(TAG, "dbCheck database == null or tableName == null", false);
			return;
		}
		String dbPath = database.getPath();
		// Only databases whose path contains both "aischool" and "logic.db" are checked, and
		// tables already flagged for this user/version key are skipped.
		if (dbPath == null || !dbPath.contains("aischool") || !dbPath.contains("logic.db")
				|| isTableHadCheck(table)) {

			return;
		}

		Logger.i(TAG, "start dbCheck.......tableName:" + table, true);

		boolean isTableExist = isTableExist(table, database);
		Logger.i(TAG, "dbCheck table:" + table + "  ,isTableExist:" + isTableExist, false);

		if (!isTableExist) {
			// A missing table is created from the reference CREATE text without a drop.
			String createSql = getNewTableCreateSql(table, newDatabase);
			createNewTable(createSql, table, database, false);
			saveTableCheckTag(table, CHECK_OK);
			return;
		}

		Map<String, String> oldMap = getTableColMap(table, database);
		Map<String, String> newMap = getTableColMap(table, newDatabase);
		boolean isEqual = isTableEqual(table, oldMap, newMap);

		Logger.i(TAG, "dbCheck table:" + table + "  ,isEqual:" + isEqual, true);

		if (!isEqual) {
			String createSql = getNewTableCreateSql(table, newDatabase);
			// The differing table is dropped and recreated, so its existing rows are not carried
			// over.
			createNewTable(createSql, table, database, true);
		}
		// The flag is saved whether or not the table was recreated, so the next call for this key
		// returns early.
		saveTableCheckTag(table, CHECK_OK);

		Logger.i(TAG, "end testCheckDb.......", true);

	}

	public void releaseDb() {
		try {
			if (newDatabase != null) {
				newDatabase.close();
				// Resetting the field to null lets the next createMemeryDb build a fresh reference
				// database.
				newDatabase = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.w(TAG, "releaseDb exception....");
		}
	}
}
