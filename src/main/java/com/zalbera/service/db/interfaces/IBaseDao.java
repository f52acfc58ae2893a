/*
 * Generic DAO contract over an entity type and a Serializable id, where conditions come from an
 * entity's non-null fields. The query overloads add ordering and a start/end row window, or take
 * raw SQL with bound arguments and return entities or column maps.
 */
package com.zalbera.service.db.interfaces;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Dao 接口：以实体对象的非空字段作为条件进行增删改查
 *
 * @param <T>  实体类型
 * @param <ID> 主键类型
 */
public interface IBaseDao<T, ID extends Serializable> {

	Long insert(T entity);

	Integer batchInsert(List<T> entityList);

	int delete(T entity);

	Integer batchDelete(List<T> entityList);

	int update(T entity, T where);

	List<T> query(T entity, Class<T> entityClass);

	List<T> query(T entity, Class<T> entityClass, String orderBy, Integer startRow, Integer endRow);

	List<T> query(String sql, String[] selectionArgs, Class<T> entityClass);

	List<Map<String, Object>> query(String sql, String[] selectionArgs);

	Long queryCount(T entity);
}
