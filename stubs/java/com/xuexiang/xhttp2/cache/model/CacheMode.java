// Stand-in for XHttp2 (com.xuexiang:xhttp2), which no registry here serves: how a request uses the cache.
package com.xuexiang.xhttp2.cache.model;

public enum CacheMode {
    /** network only; nothing is kept */
    NO_CACHE,
    /** network first; the cache answers when the network fails */
    FIRST_REMOTE,
    /** the cache answers first, then the network answers too when its answer differs */
    CACHE_REMOTE_DISTINCT
}
