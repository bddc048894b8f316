package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo's cache mode: only the value this app uses. No caching is done.
 */
public enum CacheMode {
    NO_CACHE
}
