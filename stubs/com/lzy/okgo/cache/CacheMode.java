/* Stand-in for OkGo (com.lzy.okgo), not the original library: the cache modes the app names.
 * DEFAULT and NO_CACHE only ask the network; the other two use OkGo's in-memory cache. */
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT,
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE,
    FIRST_CACHE_THEN_REQUEST
}
