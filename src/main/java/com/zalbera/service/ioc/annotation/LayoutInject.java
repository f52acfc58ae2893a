/*
 * Runtime class annotation holding a layout resource id; value has no default, so it must be
 * given.
 */
package com.zalbera.service.ioc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类的布局资源 id
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutInject {
	int value();
}
