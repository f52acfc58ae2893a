/*
 * Keeps one lazily built instance per class in two static maps keyed by the fully qualified class
 * name. One map holds plain objects made by ProtoFactory, and the other holds proxies that
 * DefaultProxyFactory builds around such objects with an InvocationHandler. Each lookup and
 * creation runs under the map's own lock, so concurrent callers asking for the same class receive
 * the same object. releaseCache empties both maps, and the next request then builds a fresh
 * instance.
 */
package com.zalbera.service.base;

import java.lang.reflect.InvocationHandler;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * SingletonFactory
 */
public class SingletonFactory
{
    // --实例缓存的Map
    private static Map<String, Object> objectCache = Collections.synchronizedMap(new HashMap<String, Object>());
    
    // --代理实例缓存的Map
    private static Map<String, Object> proxyCache = Collections.synchronizedMap(new HashMap<String, Object>());
    
   
    /**
     * getInstance : 从缓存中获取指定名称的实例
     * @param cz 要缓存实例的Class类
     * @return T 缓存的实例对象 
     */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> cz)
    {
        // --获取
        synchronized (SingletonFactory.class)
        {
            if (objectCache == null)
            {
                objectCache = Collections.synchronizedMap(new HashMap<String, Object>());
            }
        }

        T result = null;
        // Locking the synchronized map itself makes the get-then-put a single step; without this,
        // two threads could both miss and each create an instance.
        synchronized (objectCache)
        {
            // The key is the class name only, so this method and the constructor-argument overload
            // share entries, and whichever runs first for a class decides the cached object.
            result = (T)objectCache.get(cz.getName());
            // --创建
            if (result == null)
            {
                result = ProtoFactory.createInstance(cz);
                // --保存
                objectCache.put(cz.getName(), result);
            }
        }
        return result;
    }
    

    /**
     * getProxyInstance : 从缓存中获取指定名称的代理实例对象
     * @param cz 要缓存实例的Class类
     * @param handler 代理类处理器
     * @return T 缓存的实例对象 
     */
    @SuppressWarnings("unchecked")
    public static <T> T getProxyInstance(Class<T> cz,InvocationHandler handler)
    {
        // --获取
        synchronized (SingletonFactory.class)
        {
            if (proxyCache == null)
            {
                proxyCache = Collections.synchronizedMap(new HashMap<String, Object>());
            }
        }

        T result = null;
        synchronized (proxyCache)
        {
            // Proxies are kept in their own map, so one class can have both a plain cached
            // instance and a separate proxied one.
            result = (T)proxyCache.get(cz.getName());
            // --创建
            if (result == null)
            {            	
            	T obj = ProtoFactory.createInstance(cz);
        		
        		// The handler is used only when the proxy is first built; later calls that pass a
        		// different handler get the proxy made with the first one.
        		result = (T)DefaultProxyFactory.createProxy(obj, handler);
        		
                // --保存
                proxyCache.put(cz.getName(), result);
            }
        }
        return result;
    }
    
    /**
     * releaseCache : 释放服务缓存管理类实例获得的实例释放
     */
	public static void releaseCache() {
		// Clearing drops only the factory's references; the instances are not closed or released
		// in any other way.
		if (proxyCache != null) {
			proxyCache.clear();
		}
		if (objectCache != null) {
			objectCache.clear();
		}
	}
  
  

	/**
	 * getInstance : 从缓存中获取实例,如果缓存为空，则根据构造函数参数创建缓存实例
	 * @param cz
	 * @param argsType
	 * @param argsVal
	 */    
    public static <T> T getInstance(Class<T> cz,Class<?>[] argsType,Object[] argsVal)
    {
        // --获取
        synchronized (SingletonFactory.class)
        {
            if (objectCache == null)
            {
                objectCache = Collections.synchronizedMap(new HashMap<String, Object>());
            }
        }

        @SuppressWarnings("unchecked")
		T result = null;
        synchronized (objectCache)
        {
            // If an instance for this class is already cached, argsType and argsVal are ignored
            // and the cached instance is returned.
            result = (T)objectCache.get(cz.getName());
            // --创建
            if (result == null)
            {
                result = ProtoFactory.createInstance(cz,argsType,argsVal);
                // --保存
                objectCache.put(cz.getName(), result);
            }
        }
        return result;
    }

}
