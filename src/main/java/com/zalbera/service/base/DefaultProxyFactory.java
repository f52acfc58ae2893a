/*
 * Builds a JDK dynamic proxy over every interface that the target's class and its superclasses
 * implement, and routes every call to the given handler.
 */
package com.zalbera.service.base;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 动态代理工厂：代理目标对象（及其父类）实现的全部接口
 */
public class DefaultProxyFactory {

	/**
	 * 创建代理对象；目标没有实现任何接口时抛出 IllegalArgumentException
	 */
	public static Object createProxy(Object target, InvocationHandler handler) {
		// LinkedHashSet drops interfaces that appear more than once in the hierarchy, because
		// Proxy rejects duplicates, and it keeps them in the order first seen.
		Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Class<?> i : c.getInterfaces()) {
				interfaces.add(i);
			}
		}
		if (interfaces.isEmpty()) {
			throw new IllegalArgumentException(target.getClass().getName() + " implements no interface.");
		}
		return Proxy.newProxyInstance(target.getClass().getClassLoader(),
				interfaces.toArray(new Class<?>[interfaces.size()]), handler);
	}
}
