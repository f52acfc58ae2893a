/* Stand-in for okhttputils (com.lzy.okhttputils), not the original library: the cache mode the app
 * names, mapped by name onto the OkGo stand-in's CacheMode. */
package com.lzy.okhttputils.cache;

public enum CacheMode {
    /**
     * Only DEFAULT is defined here. okhttputils also has NO_CACHE, REQUEST_FAILED_READ_CACHE,
     * IF_NONE_CACHE_REQUEST and FIRST_CACHE_THEN_REQUEST.
     */
    DEFAULT
}
