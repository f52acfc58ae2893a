/*
 * Runtime field annotation pairing a resource id with the ResourceType that says how to load it;
 * both values must be given.
 */
package com.zalbera.service.ioc.annotation;

import com.zalbera.service.ioc.core.ResourceType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入资源：value 为资源 id，type 为资源类型
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ResourceInject {
	int value();

	ResourceType type();
}
