package com.lzy.okgo.cache;

/**
 * Stand-in for OkGo's cache modes (OkGo is not served): the app uses NO_CACHE only.
 */
public enum CacheMode {
    /**
     * Only NO_CACHE here, unlike OkGo, which has several cache modes.
     */
    NO_CACHE
}
