/*
 * Runtime field annotation; leaving parentId at its default of 0 looks up the view without a
 * parent.
 */
package com.zalbera.service.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入视图：value 为视图 id，parentId 大于 0 时在该父视图中查找
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int value();

	int parentId() default 0;
}
