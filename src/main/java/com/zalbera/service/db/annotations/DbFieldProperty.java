/*
 * Runtime annotation on entity fields that controls how a query condition matches that field;
 * fuzzy defaults to false.
 */
package com.zalbera.service.db.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段属性：fuzzy 为 true 时按 like '%值%' 查询
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbFieldProperty {
	boolean fuzzy() default false;
}
