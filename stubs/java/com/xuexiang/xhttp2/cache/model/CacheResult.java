// Stand-in for XHttp2 (com.xuexiang:xhttp2), which no registry here serves: data with where it came from.
package com.xuexiang.xhttp2.cache.model;

public class CacheResult<T> {

    public boolean isFromCache;
    public T data;

    public CacheResult(boolean isFromCache, T data) {
        this.isFromCache = isFromCache;
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
