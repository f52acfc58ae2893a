/*
 * Maps one entity class onto one SQLite table through reflection and offers insert, delete,
 * update, query and count on it. init stores the database, derives the table name, runs the
 * optional createTable statement and builds a column-name map of each entity field with its getter
 * and setter, walking up the class hierarchy. Writes and conditional queries turn an entity into a
 * column-to-string map through getValues, then into ContentValues or into a Condition of AND-ed
 * tests on the non-null entries. Reads step through a Cursor and fill new entity instances through
 * their setters, or return rows as string maps. Each database operation first calls
 * checkDaoStatus, so init must have succeeded and the database must still be open; otherwise it
 * logs and returns zero, -1, an empty list or nothing.
 */
package com.zalbera.service.db.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zalbera.service.db.annotations.DbFieldProperty;
import com.zalbera.service.db.annotations.DbFields;
import com.zalbera.service.db.annotations.DbTables;
import com.zalbera.service.db.interfaces.IBaseDao;
import com.zalbera.service.db.manager.DbCheckUtils;
import com.zalbera.service.log.Logger;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Dao基类
 * 
 * @param <T>
 *            代表 类
 * @param <ID>
 */
public abstract class BaseDao<T, ID extends Serializable> implements IBaseDao<T, ID> {
	private static final String TAG = BaseDao.class.getName();

	/**
	 * Assigned by init before its null and open checks, so it can be set even when init fails;
	 * protected so subclasses can issue their own statements.
	 */
	protected SQLiteDatabase database;

	private Class<T> entityClass;

	/**
	 * Keyed by column name and created only in init, after the table step; getResult, isFuzzyField
	 * and getValues with a non-null entity dereference it, so they need a completed init.
	 */
	private Map<String, EntityResultConstructor> entityResultConstructorMap;

	/**
	 * Becomes true only at the end of a successful init and is the first thing checkDaoStatus
	 * tests; setInit can also change it from outside.
	 */
	protected boolean init = false;

	private String tableName;

	/**
	 * 检查DAO的状态
	 * 
	 * @return true 有效
	 */
	private boolean checkDaoStatus() {
		// The checks run in order (init flag, null database, open database), and only the last
		// branch yields true, so a DAO whose database was closed after init stops working without
		// throwing.
		boolean result = false;
		if (!init) {
			Logger.w(TAG, "database " + getClass().getSimpleName() + " is not init.");
		} else if (database == null) {
			Logger.w(TAG, "database is null.");
		} else {
			if (database.isOpen()) {
				Logger.d(TAG, "database " + database.getPath() + " status is ok.", false);
				result = true;
			} else {
				Logger.w(TAG, "database " + database.getPath() + " is close.");
			}
		}
		return result;
	}

	/**
	 * 根据map 数据  生成 ContentValues 对象
	 * 
	 * @param valueMap 数据map
	 * @return ContentValues对象
	 */
	private ContentValues getContentValues(Map<String, String> valueMap) {
		// Null values are skipped, so on insert those columns take their table defaults and on
		// update they are left unchanged; every value that remains goes in as text.
		ContentValues contentValues = new ContentValues();
		for (String key : valueMap.keySet()) {
			String value = valueMap.get(key);
			if (value != null) {
				contentValues.put(key, value);
			}
		}
		return contentValues;
	}

	/**
	 * 实体字段与数据库列的映射信息
	 */
	class EntityResultConstructor {
		private String columnName;
		private Field field;
		private Method setMethod;
		private Method getMethod;

		public String getColumnName() {
			return columnName;
		}

		public Field getField() {
			return field;
		}

		public Method getGetMethod() {
			return getMethod;
		}

		public Method getSetMethod() {
			return setMethod;
		}

		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}

		public void setField(Field field) {
			this.field = field;
		}

		public void setGetMethod(Method getMethod) {
			this.getMethod = getMethod;
		}

		public void setSetMethod(Method setMethod) {
			this.setMethod = setMethod;
		}

		@Override
		public String toString() {
			return "EntityResultConstructor [columnName=" + columnName + ", field=" + field + ", setMethod="
					+ setMethod + ", getMethod=" + getMethod + "]";
		}

	}

	/**
	 * 查询条件的封装
	 */
	private class Condition {
		private String whereClause;
		private String[] whereArgs;

		/**
		 * The clause starts with "1=1" so each test can be appended with " and ", and a map with
		 * no non-null values gives a clause that matches every row. For example, name="ab" with
		 * name marked fuzzy plus age="3" gives " 1=1  and name like ? and age = ?" with arguments
		 * ["%ab%", "3"]; the order follows HashMap iteration. Keys are written into the SQL text,
		 * while values are only bound as arguments.
		 */
		public Condition(Map<String, String> valueMap) {
			List<String> whereArgsList = new ArrayList<String>();
			StringBuilder whereClauseStrBuilder = new StringBuilder("");
			whereClauseStrBuilder.append(" 1=1 ");
			for (String key : valueMap.keySet()) {
				String value = valueMap.get(key);
				if (value != null) {
					if (isFuzzyField(key)) {
						whereClauseStrBuilder.append(" and " + key + " like ?");
						// The value is wrapped in % on both sides, so a fuzzy field matches any
						// row whose column contains the value anywhere.
						whereArgsList.add("%" + value + "%");
					} else {
						whereClauseStrBuilder.append(" and " + key + " = ?");
						whereArgsList.add(value);
					}
				}
			}
			this.whereClause = whereClauseStrBuilder.toString();
			this.whereArgs = whereArgsList.toArray(new String[whereArgsList.size()]);
		}

		public String[] getWhereArgs() {
			return whereArgs;
		}

		public String getWhereClause() {
			return whereClause;
		}

		@Override
		public String toString() {
			return "Condition [whereClause=" + whereClause + ", whereArgs=" + Arrays.toString(whereArgs) + "]";
		}

	}

	/**
	 * 批量删除数据
	 */
	public Integer batchDelete(List<T> entityList) {
		Integer delecteNum = 0;
		boolean status = checkDaoStatus();
		if (!status) {
			Logger.e(TAG, "batchDelete data error entityList:" + entityList + ",because database status error.");
			return delecteNum;
		} else {
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, getClass().getSimpleName() + "  execute  batchDelete method start >>>>>>>>>>>>>>>>", false);

			String tableName = getTableName();
			for (T entity : entityList) {
				Map<String, String> valueMap = getValues(entity);
				Condition cond = new Condition(valueMap);
				Logger.d(TAG, getClass().getSimpleName() + "  condition:" + cond, false);
				try {
					int deleteResult = database.delete(tableName, cond.getWhereClause(), cond.getWhereArgs());
					delecteNum += deleteResult;
				} catch (Exception e) {
					Logger.e(TAG, e.getLocalizedMessage(), e);
				}
			}
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG,
					getClass().getSimpleName() + " batchDelete method execute time " + (endTime - beginTime) + " ms",
					false);
			Logger.d(TAG, getClass().getSimpleName() + "  execute  batchDelete method end >>>>>>>>>>>>>>>>", false);
		}

		return delecteNum;

	}

	/**
	 * 通过传入的Entity对象数组 添加到数据库
	 * 
	 * @param Entity数组
	 * @return 成功插入的row
	 */
	public Integer batchInsert(List<T> entityList) {
		Integer insertPosotion = 0;
		boolean status = checkDaoStatus();
		if (!status) {
			Logger.e(TAG, "batchInsert data error,because database status error.");
			return insertPosotion;
		} else {
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, getClass().getSimpleName() + "  execute batchInsert method start >>>>>>>>>>>>>>>>", false);
			Logger.d(TAG, getClass().getSimpleName() + " entityList:" + entityList, false);
			String tableName = getTableName();
			Logger.d(TAG, getClass().getSimpleName() + "  entityList" + entityList, false);
			// A null list skips the work and returns 0 without the closing log lines.
			if (entityList != null) {
				try {
					database.beginTransaction();
					for (T map : entityList) {
						Map<String, String> valueMap = getValues(map);
						Long newRowId = database.insert(tableName, null, getContentValues(valueMap));
						if (newRowId.longValue() != -1) {
							insertPosotion++;
						}
					}
					database.setTransactionSuccessful();
				} catch (Exception e) {
					Logger.w(TAG, e.getMessage());
					// The return runs after the finally block, so endTransaction always closes the
					// transaction before 0 is returned.
					return 0;
				} finally {
					database.endTransaction();
				}
				Long endTime = System.currentTimeMillis();
				Logger.d(TAG,
						getClass().getSimpleName() + " batchInsert method execute time " + (endTime - beginTime) + " ms",
						false);
				Logger.d(TAG, getClass().getSimpleName() + "  execute batchInsert method end >>>>>>>>>>>>>>>>", false);
			}
		}
		return insertPosotion;
	}

	/**
	 * Works like a single step of batchDelete: non-null fields of the entity become the where
	 * clause, and the return is the number of deleted rows, or 0 on a status error or exception.
	 */
	public int delete(T entity) {
		int rtnResult = 0;

		boolean status = checkDaoStatus();
		if (!status) {
			Logger.e(TAG, "delete data error entity:" + entity + ",because database status error.");
			return rtnResult;
		} else {
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, getClass().getSimpleName() + "  execute  delete method start >>>>>>>>>>>>>>>>", false);

			String tableName = getTableName();
			Map<String, String> valueMap = getValues(entity);
			Condition cond = new Condition(valueMap);
			Logger.d(TAG, getClass().getSimpleName() + "  condition:" + cond, false);
			try {
				rtnResult = database.delete(tableName, cond.getWhereClause(), cond.getWhereArgs());

			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			}
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG, getClass().getSimpleName() + " delete method execute time " + (endTime - beginTime) + " ms",
					false);
			Logger.d(TAG, getClass().getSimpleName() + "  execute  delete method end >>>>>>>>>>>>>>>>", false);
		}
		return rtnResult;

	}

	/**
	 * 通过sql语句 删除数据库的表中的数据 该操作慎重使用
	 * 
	 * @param sql
	 */
	public void deleteBySql(String sql) {

		// Runs the statement through execSQL, which returns no row count, so callers cannot tell
		// how many rows were removed; any exception is only logged.
		boolean status = checkDaoStatus();
		if (!status) {
			Logger.e(TAG, "query data error sql:" + sql + ",because database status error.");
			return;
		} else {
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, getClass().getSimpleName() + " execute  deleteBySql(sql) method start >>>>>>>>>>>>>>>>",
					false);
			try {
				database.execSQL(sql);
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			}
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG, getClass().getSimpleName() + " query(sql,selectionArgs) method execute time "
					+ (endTime - beginTime) + " ms", false);
			Logger.d(TAG, getClass().getSimpleName() + " execute  query method end >>>>>>>>>>>>>>>>", false);
		}
	}

	/**
	 * Reads the named column of the first row only and parses it via its string form, matching the
	 * all-string maps from query(sql, args). For example, [{recordCount="12"}] with "recordCount"
	 * gives 12; an empty list, a missing key or a non-numeric value gives 0.
	 */
	public int getCount(List<Map<String, Object>> queryList, String columnName) {
		int count = 0;
		if (queryList != null && !queryList.isEmpty()) {
			Map<String, Object> dataMap = queryList.get(0);
			if (dataMap.get(columnName) != null) {
				try {
					count = Integer.parseInt(dataMap.get(columnName) + "");
				} catch (NumberFormatException e) {
					Logger.e(TAG, e.getLocalizedMessage(), e);

				}
			}
		}
		return count;
	}

	/**
	 * 得到数据库管理类对象
	 * 
	 * @return
	 */
	public SQLiteDatabase getDatabase() {
		// A null database is only logged; the null is still returned to the caller.
		if (this.database == null) {
			Logger.e(TAG, getClass().getSimpleName()
					+ "  数据库对象为空,请确保传入有效的数据库对象." );
		}
		return database;
	}

	/**
	 * 通过数据库游标得到对象集合
	 * 
	 * @param cursor
	 * @param entityClass 要查询的Entity的类
	 * @return
	 * @throws Exception
	 */
	protected List<T> getResult(Cursor cursor, Class<T> entityClass) throws Exception {
		List<T> result = new ArrayList<T>();

		Collection<EntityResultConstructor> entityResultConstructorList = entityResultConstructorMap.values();
		if (entityClass == null) {
			entityClass = this.entityClass;
		}
		// A fresh cursor sits before the first row, so moveToNext visits every row once, starting
		// with the first.
		while (cursor.moveToNext()) {
			T entity = entityClass.newInstance();
			for (EntityResultConstructor entityResultConstructor : entityResultConstructorList) {
				String columnName = entityResultConstructor.getColumnName();

				Field field = entityResultConstructor.getField();
				Method setMethod = entityResultConstructor.getSetMethod();
				if (setMethod != null && field != null) {
					Class<?> fieldType = field.getType();

					int columnIndex = cursor.getColumnIndex(columnName);
					if (columnIndex != -1) {

						if (fieldType == String.class) {
							setMethod.invoke(entity, cursor.getString(columnIndex));
						} else if (fieldType == Long.class || fieldType == long.class) {
							setMethod.invoke(entity, cursor.getLong(columnIndex));
						} else if (fieldType == Integer.class || fieldType == int.class) {
							setMethod.invoke(entity, cursor.getInt(columnIndex));
						} else if (fieldType == Float.class || fieldType == float.class) {
							setMethod.invoke(entity, cursor.getFloat(columnIndex));
						} else if (fieldType == Double.class || fieldType == double.class) {
							setMethod.invoke(entity, cursor.getDouble(columnIndex));
						} else if (fieldType == byte[].class) {
							// The blob array is wrapped explicitly as the single argument passed
							// to invoke.
							setMethod.invoke(entity, new Object[] { cursor.getBlob(columnIndex) });
						} else {
							// Any other field type still receives a String; if the setter's
							// parameter is not a String, invoke throws IllegalArgumentException,
							// which ends the whole read.
							setMethod.invoke(entity, cursor.getString(columnIndex));
							Logger.e(TAG, getClass().getSimpleName() + " 实体类的类型和数据库字段类型不一致.");
						}
					} else {
						Logger.d(TAG, getClass().getSimpleName()
								+ " 查询语句选择列表不包含此列  columnName:" + columnName, false);
					}
				}
			}
			result.add(entity);
		}
		return result;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * 通过实体对象 封装成map对象
	 * 
	 * @param entity
	 * @return 返回成map
	 */
	protected Map<String, String> getValues(T entity) {
		Map<String, String> result = new HashMap<String, String>();
		if (entity == null) {
			Logger.d(TAG, getClass().getSimpleName() + "  entity to map result:" + result, false);
			return result;
		} else {
			for (EntityResultConstructor entityResultConstructor : entityResultConstructorMap.values()) {
				try {
					if (entityResultConstructor.getGetMethod() != null) {
						Field field = entityResultConstructor.field;
						String key = field.getAnnotation(DbFields.class) == null ? field.getName() : (field
								.getAnnotation(DbFields.class).columnName() == null ? field.getName() : field
								.getAnnotation(DbFields.class).columnName());
						Object value = field.get(entity) == null ? null : field.get(entity).toString();
						result.put(key, (String) value);
					}
				} catch (IllegalArgumentException e) {
					Logger.e(TAG, getClass().getSimpleName() + "  对象反射成map对象时出错.");
					Logger.e(TAG, e.getLocalizedMessage(), e);

				} catch (IllegalAccessException e) {
					Logger.e(TAG, getClass().getSimpleName() + "  对象反射成map对象时出错.");
					Logger.e(TAG, e.getLocalizedMessage(), e);
				}
			}

			Logger.d(TAG, getClass().getSimpleName() + "  entity to map result:" + result, false);
			return result;

		}
	}

	private void initEntityResultConstructorList(Class<T> entityClass) {
		// Maps every non-static, non-transient field (own and inherited) to its column, keyed by
		// the column name that getValues uses.
		for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (java.lang.reflect.Modifier.isStatic(modifiers) || java.lang.reflect.Modifier.isTransient(modifiers)
						|| field.isSynthetic()) {
					continue;
				}
				DbFields dbFields = field.getAnnotation(DbFields.class);
				String columnName = dbFields == null || dbFields.columnName() == null ? field.getName()
						: dbFields.columnName();
				// Subclass fields are visited before superclass fields, so when two fields share a
				// column name, the one declared lower in the hierarchy wins.
				if (entityResultConstructorMap.containsKey(columnName)) {
					continue;
				}
				// Needed because getValues reads private fields directly with field.get.
				field.setAccessible(true);
				EntityResultConstructor constructor = new EntityResultConstructor();
				constructor.setColumnName(columnName);
				constructor.setField(field);
				// Accessors are looked up only on the class that declares the field, so a getter
				// or setter declared in a subclass for an inherited field is not found and stays
				// null.
				constructor.setGetMethod(hasGetMethod(field, c));
				constructor.setSetMethod(hasSetMethod(field, c));
				entityResultConstructorMap.put(columnName, constructor);
			}
		}
	}

	/**
	 * The key is a column name. An unknown column, or a field without DbFieldProperty, gives
	 * false, which means an exact "=" match.
	 */
	private boolean isFuzzyField(String key) {
		EntityResultConstructor entityResultConstructor = this.entityResultConstructorMap.get(key);
		boolean fuzzy = false;
		if (entityResultConstructor != null && entityResultConstructor.getField() != null) {
			if (entityResultConstructor.getField().getAnnotation(DbFieldProperty.class) != null) {

				fuzzy = entityResultConstructor.getField().getAnnotation(DbFieldProperty.class).fuzzy();
			}
		}
		return fuzzy;
	}

	/**
	 * 判断 对应字段是否有get方法
	 * 
	 * @param field 字段
	 * @param clazz 字段对应的类
	 * @return
	 */
	protected Method hasGetMethod(Field field, Class<? extends Object> clazz) {
		Method found = null;
		Method[] methods = clazz.getDeclaredMethods();
		// The getter name comes from capitalizing the first letter, so field "name" gives
		// "getName". Only methods declared on clazz itself are searched, and the first one with a
		// matching name wins whatever its parameters.
		String fieldName = field.getName();
		String methodName = "get" + fieldName.substring(0, 1).toUpperCase(Locale.getDefault())
				+ fieldName.substring(1);

		for (Method method : methods) {
			if (method.getName().equals(methodName)) {
				found = method;
				break;
			}
		}
		return found;
	}

	/**
	 * 判断 对应字段是否有set方法
	 * 
	 * @param field 字段
	 * @param clazz 字段对应的类
	 * @return
	 */
	protected Method hasSetMethod(Field field, Class<? extends Object> clazz) {
		// Uses the same rule as hasGetMethod with a "set" prefix: field "age" gives "setAge", and
		// the first method with that name declared on clazz is returned whatever its parameter
		// types.
		Method found = null;
		Method[] methods = clazz.getDeclaredMethods();
		String fieldName = field.getName();
		String methodName = "set" + fieldName.substring(0, 1).toUpperCase(Locale.getDefault())
				+ fieldName.substring(1);

		for (Method method : methods) {
			if (method.getName().equals(methodName)) {
				found = method;
				break;
			}
		}
		return found;
	}

	/**
	 * 初始化操作
	 * 
	 * @return
	 */
	public synchronized boolean init(Class<T> entityClass, SQLiteDatabase database) {
		if (!init) {
			Long beginTime = System.currentTimeMillis();
			this.database = database;
			this.tableName = entityClass.getAnnotation(DbTables.class) == null ? entityClass.getName()
					: (entityClass.getAnnotation(DbTables.class).tableName() == null ? entityClass.getName() : entityClass
							.getAnnotation(DbTables.class).tableName());
			this.entityClass = entityClass;
			//输入database 对应的表字段是否正确

			try {
				// Any exception from the column check is logged and ignored, so init continues.
				DbCheckUtils dbCheckUtils = new DbCheckUtils();
				dbCheckUtils.dbCheck(tableName, database);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.w("AischoolDbCheckUtils", "AischoolDbCheckUtils.dbCheck exception." + e.toString());
			}

			if (database == null) {
				Logger.i(TAG, "database is null", false);
				return false;
			}
			if (!database.isOpen()) {
				Logger.i(TAG, "database status closed.", false);
				return false;
			}
			// createTable is called twice here, so an override should return the same statement
			// each time; an exception from execSQL is not caught and leaves init from this method.
			if (createTable() != null) {
				database.execSQL(createTable());
			}

			// A fresh map is built on each successful init, and it must exist before init is set
			// true, since every operation relies on it.
			entityResultConstructorMap = new HashMap<String, EntityResultConstructor>();
			initEntityResultConstructorList(entityClass);
			Logger.d(TAG, getClass().getSimpleName() + " entityResultConstructorList: "
					+ entityResultConstructorMap, false);
			Long endTime = System.currentTimeMillis();
			init = true;
			Logger.d(TAG, getClass().getSimpleName() + " init dbHelper spend time: "
					+ (endTime - beginTime) + " ms", false);

		}
		return true;
	}

	/**
	 * 添加一个对象到数据库
	 * 
	 * @param entity Entity对象
	 * @return 添加成功的row
	 */
	public Long insert(T entity) {
		Long insertPosotion = -1L;
		boolean status = checkDaoStatus();
		if (status) {
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, getClass().getSimpleName() + "  execute insert method start >>>>>>>>>>>>>>>>", false);
			Logger.d(TAG, getClass().getSimpleName() + "  insert value:" + entity, false);
			String tableName = getTableName();
			Map<String, String> valueMap = getValues(entity);
			try {
				insertPosotion = database.insert(tableName, null, getContentValues(valueMap));
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			}
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG,
					getClass().getSimpleName() + " insert method execute time " + (endTime - beginTime) + " ms", false);
			Logger.d(TAG, getClass().getSimpleName() + "  execute insert method end >>>>>>>>>>>>>>>>", false);
		} else {
			Logger.e(TAG, "insert data:" + entity + " error,because database status error.");
		}
		return insertPosotion;
	}

	public boolean isInit() {
		return init;
	}

	/**
	 * 通过对象作为条件查询符合条件的对象集合
	 * 
	 * @param entity
	 * @param entityClass 要查询的Entity的类
	 * @return
	 */
	public List<T> query(T entity, Class<T> entityClass, String orderBy, Integer startRow, Integer endRow) {
		List<T> result = new ArrayList<T>();
		boolean status = checkDaoStatus();
		if (!status) {
			Logger.e(TAG, "query data error entity:" + entity + ",because database status error.");
			return result;
		} else {
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, getClass().getSimpleName() + "  execute " + this.tableName + " query( " + entity + ", "
					+ entityClass + ", " + orderBy + ", " + startRow + ", " + endRow
					+ ") method start >>>>>>>>>>>>>>>>", false);
			Cursor cursor = null;
			String limit = null;
			// Both values must be non-null for a limit. SQLite reads "a,b" as offset a and count
			// b, so startRow=20 and endRow=10 skips 20 rows and returns at most 10; endRow is a
			// count, not an end index.
			if (startRow != null && endRow != null) {
				limit = startRow + "," + endRow;
			}
			String tableName = getTableName();
			Map<String, String> valueMap = getValues(entity);
			try {
				Condition cond = new Condition(valueMap);
				Logger.d(TAG, getClass().getSimpleName() + "  condition:" + cond, false);
				cursor = database.query(tableName, null, cond.getWhereClause(), cond.getWhereArgs(), null, null,
						orderBy, limit);

				result = getResult(cursor, entityClass);
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			} finally {
				if (cursor != null && (!cursor.isClosed()))
					cursor.close();
			}
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG, getClass().getSimpleName()
					+ " query( entity, entityClass, orderBy, startIndex, limit) method execute time "
					+ (endTime - beginTime) + " ms", false);
			Logger.d(TAG, getClass().getSimpleName() + "  execute " + tableName
					+ " query( entity, entityClass, orderBy, startIndex, limit) method end >>>>>>>>>>>>>>>>", false);
		}
		return result;
	}

	/**
	 * 
	 * 根据对象统计符合条件的记录数
	 * 
	 * @param entity
	 */
	public Long queryCount(T entity) {
		boolean status = checkDaoStatus();
		int result = 0;
		if (!status) {
			Logger.e(TAG, "queryCount data error entity:" + entity + ",because database status error.");
			return Long.valueOf(result);
		} else {
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, getClass().getSimpleName() + "  execute queryCount start >>>>>>>>>>>>>>>>", false);
			String tableName = getTableName();
			final String COUNT_COLUMN_NAME = "recordCount";
			Map<String, String> valueMap = getValues(entity);
			Cursor cursor = null;
			try {
				Condition cond = new Condition(valueMap);
				Logger.d(TAG, getClass().getSimpleName() + "  condition:" + cond, false);
				// The count is given an alias so that getColumnIndex can find it by name.
				cursor = database.query(tableName, new String[] { "count(*) as " + COUNT_COLUMN_NAME },
						cond.getWhereClause(), cond.getWhereArgs(), null, null, null, null);
				if (cursor.moveToFirst()) {
					result = cursor.getInt(cursor.getColumnIndex(COUNT_COLUMN_NAME));
				}
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			} finally {
				if (cursor != null && (!cursor.isClosed()))
					cursor.close();
			}
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG,
					getClass().getSimpleName() + " queryCount(entity) method execute time " + (endTime - beginTime)
							+ " ms", false);
			Logger.d(TAG, getClass().getSimpleName() + " execute queryCount end >>>>>>>>>>>>>>>>", false);
		}
		return Long.valueOf(result);
	}

	/**
	 * 设置是否初始化标识
	 * 
	 * @param init true/false
	 */
	public void setInit(boolean init) {
		this.init = init;
	}

	/**
	 * Non-null fields of entity become the SET values, and non-null fields of where become the
	 * condition. A null where, or one with all fields null, gives "1=1" and updates every row. The
	 * return is the number of updated rows, or 0 on a status error or exception.
	 */
	public int update(T entity, T where) {

		boolean status = checkDaoStatus();
		int updatecount = 0;
		if (!status) {
			Logger.e(TAG, "update data:" + entity + " error.because database status error.");
			return updatecount;
		} else {
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, getClass().getSimpleName() + "  execute update  method start >>>>>>>>>>>>>>>>", false);
			Logger.d(TAG, getClass().getSimpleName() + "  update entity:" + entity + " where:" + where, false);
			String tableName = getTableName();
			Map<String, String> valueMap = getValues(entity);
			Condition cond = new Condition(getValues(where));
			Logger.d(TAG, getClass().getSimpleName() + "  condition:" + cond, false);

			try {
				updatecount = database.update(tableName, this.getContentValues(valueMap), cond.getWhereClause(),
						cond.getWhereArgs());
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			}
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG,
					getClass().getSimpleName() + " update method execute time " + (endTime - beginTime) + " ms", false);
			Logger.d(TAG, getClass().getSimpleName() + "  execute update  method end >>>>>>>>>>>>>>>>", false);
		}
		return updatecount;

	}

	/**
	 * 通过sql语句 更新数据库中的数据 该操作慎重使用
	 * 
	 * @param sql
	 */
	public void update(String sql) {

		boolean status = checkDaoStatus();
		if (!status) {
			Logger.e(TAG, "update data error sql:" + sql + ",because database status error.");
			return;
		} else {

			try {
				database.execSQL(sql);
			} catch (SQLException e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			}
		}

	}

	/**
	 * Every column is read as a string and keyed by the cursor's column name. Rows are added only
	 * when the cursor reports column names, so a null name array gives an empty list.
	 */
	private List<Map<String, Object>> getResult(Cursor cursor) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		String[] columnNames = cursor.getColumnNames();

		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			if (columnNames == null) {
				Logger.d(TAG, getClass().getSimpleName() + "  选择列表为空.", true);
			} else {
				for (String columnName : columnNames) {
					map.put(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
				}
				result.add(map);
			}
		}
		return result;
	}

	/**
	 * <br/>
	 * <b>功能：</b>初始化 创建表等
	 * <p>
	 * </p>
	 * <b>用法：</b>
	 * <p>
	 * 需要创建表的 必须 覆盖该方法
	 * </p>
	 */
	protected String createTable() {
		return null;
	}

	/**
	 * The same as the full query with no ordering and no limit.
	 */
	public List<T> query(T entity, Class<T> entityClass) {
		return query(entity, entityClass, null, null, null);
	}

	/**
	 * 通过sql语句查询对象集合
	 * 
	 * @param sql
	 * @param selectionArgs sql语句中?参数的值
	 * @param entityClass 要查询的Entity的类
	 * @return
	 */
	public List<T> query(String sql, String[] selectionArgs, Class<T> entityClass) {
		List<T> result = new ArrayList<T>();

		boolean status = checkDaoStatus();
		if (!status) {
			Logger.e(TAG, "query data error sql:" + sql + ",because database status error.");
			return result;
		} else {
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, getClass().getSimpleName() + " execute sql:" + sql + " selectionArgs"
					+ Arrays.toString(selectionArgs), false);
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(sql, selectionArgs);
				result = getResult(cursor, entityClass);
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			} finally {
				if (cursor != null && (!cursor.isClosed()))
					cursor.close();
			}
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG, getClass().getSimpleName()
					+ " query( sql, selectionArgs, entityClass) method execute time " + (endTime - beginTime) + " ms",
					false);
			Logger.d(TAG,
					getClass().getSimpleName() + " execute " + tableName
							+ " query( sql, selectionArgs, entityClass) method end >>>>>>>>>>>>>>>>", false);
		}

		return result;
	}

	/***
	 * 通过sql语句查询数据
	 * 
	 * @param sql 查询语句
	 * @param selectionArgs 占位语句的参数
	 * @return Map<String,Object>的列表
	 */
	public List<Map<String, Object>> query(String sql, String[] selectionArgs) {

		boolean status = checkDaoStatus();
		if (!status) {
			Logger.e(TAG, "query data error sql:" + sql + ",because database status error.");
			return new ArrayList<Map<String, Object>>();
		} else {
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, getClass().getSimpleName() + " execute  query(sql,selectionArgs) method start >>>>>>>>>>>>>>>>", false);
			List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
			Cursor cursor = null;
			try {
				cursor = database.rawQuery(sql, selectionArgs);
				dataList = getResult(cursor);
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);

			} finally {
				if (cursor != null && (!cursor.isClosed()))
					cursor.close();
			}

			Long endTime = System.currentTimeMillis();
			Logger.d(TAG, getClass().getSimpleName() + " query(sql,selectionArgs) method execute time " + (endTime - beginTime) + " ms", false);
			Logger.d(TAG, getClass().getSimpleName() + " execute  query method end >>>>>>>>>>>>>>>>", false);

			return dataList;

		}
	}
}
