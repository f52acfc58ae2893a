/*
 * Wraps an access-ordered LinkedHashMap behind synchronized methods. Reads count as use, so get
 * moves an entry to the newest end, and any insertion past maxSize evicts the least recently
 * accessed entry.
 */
package com.zalbera.imsdk.imkit.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 有容量上限的 LRU 缓存（线程安全），超出上限时丢弃最久没用的项。
 */
public class TeewonCache<K, V> {

    private final LinkedHashMap<K, V> map;

    public TeewonCache(final int maxSize) {
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // With maxSize 2, putting a and b, reading a, then putting c evicts b.
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    /** 放入并返回该键原来的值。 */
    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }
}
